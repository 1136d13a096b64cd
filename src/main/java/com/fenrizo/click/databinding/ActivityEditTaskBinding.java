package com.fenrizo.click.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 编辑任务
 */
public final class ActivityEditTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTaskName;

  @NonNull
  public final FrameLayout flEditTaskTop;

  @NonNull
  public final ImageView ivDeleteSteps;

  @NonNull
  public final ImageView ivEditTaskBack;

  @NonNull
  public final LinearLayout layoutAddStep;

  @NonNull
  public final FrameLayout layoutClearTaskName;

  @NonNull
  public final LinearLayout layoutClickerTaskEditor;

  @NonNull
  public final LinearLayout layoutRerecord;

  @NonNull
  public final RadioButton rbLaunchManual;

  @NonNull
  public final RadioButton rbLaunchTimed;

  @NonNull
  public final RecyclerView rvTaskSteps;

  @NonNull
  public final TextView tvEditTaskDone;

  @NonNull
  public final TextView tvManageSteps;

  private ActivityEditTaskBinding(@NonNull LinearLayout rootView, @NonNull EditText etTaskName,
      @NonNull FrameLayout flEditTaskTop, @NonNull ImageView ivDeleteSteps,
      @NonNull ImageView ivEditTaskBack, @NonNull LinearLayout layoutAddStep,
      @NonNull FrameLayout layoutClearTaskName, @NonNull LinearLayout layoutClickerTaskEditor,
      @NonNull LinearLayout layoutRerecord, @NonNull RadioButton rbLaunchManual,
      @NonNull RadioButton rbLaunchTimed, @NonNull RecyclerView rvTaskSteps,
      @NonNull TextView tvEditTaskDone, @NonNull TextView tvManageSteps) {
    this.rootView = rootView;
    this.etTaskName = etTaskName;
    this.flEditTaskTop = flEditTaskTop;
    this.ivDeleteSteps = ivDeleteSteps;
    this.ivEditTaskBack = ivEditTaskBack;
    this.layoutAddStep = layoutAddStep;
    this.layoutClearTaskName = layoutClearTaskName;
    this.layoutClickerTaskEditor = layoutClickerTaskEditor;
    this.layoutRerecord = layoutRerecord;
    this.rbLaunchManual = rbLaunchManual;
    this.rbLaunchTimed = rbLaunchTimed;
    this.rvTaskSteps = rvTaskSteps;
    this.tvEditTaskDone = tvEditTaskDone;
    this.tvManageSteps = tvManageSteps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_task_name;
      EditText etTaskName = ViewBindings.findChildViewById(rootView, id);
      if (etTaskName == null) {
        break missingId;
      }

      id = R.id.fl_edit_task_top;
      FrameLayout flEditTaskTop = ViewBindings.findChildViewById(rootView, id);
      if (flEditTaskTop == null) {
        break missingId;
      }

      id = R.id.iv_delete_steps;
      ImageView ivDeleteSteps = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteSteps == null) {
        break missingId;
      }

      id = R.id.iv_edit_task_back;
      ImageView ivEditTaskBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTaskBack == null) {
        break missingId;
      }

      id = R.id.layout_add_step;
      LinearLayout layoutAddStep = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddStep == null) {
        break missingId;
      }

      id = R.id.layout_clear_task_name;
      FrameLayout layoutClearTaskName = ViewBindings.findChildViewById(rootView, id);
      if (layoutClearTaskName == null) {
        break missingId;
      }

      id = R.id.layout_clicker_task_editor;
      LinearLayout layoutClickerTaskEditor = ViewBindings.findChildViewById(rootView, id);
      if (layoutClickerTaskEditor == null) {
        break missingId;
      }

      id = R.id.layout_rerecord;
      LinearLayout layoutRerecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutRerecord == null) {
        break missingId;
      }

      id = R.id.rb_launch_manual;
      RadioButton rbLaunchManual = ViewBindings.findChildViewById(rootView, id);
      if (rbLaunchManual == null) {
        break missingId;
      }

      id = R.id.rb_launch_timed;
      RadioButton rbLaunchTimed = ViewBindings.findChildViewById(rootView, id);
      if (rbLaunchTimed == null) {
        break missingId;
      }

      id = R.id.rv_task_steps;
      RecyclerView rvTaskSteps = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskSteps == null) {
        break missingId;
      }

      id = R.id.tv_edit_task_done;
      TextView tvEditTaskDone = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTaskDone == null) {
        break missingId;
      }

      id = R.id.tv_manage_steps;
      TextView tvManageSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvManageSteps == null) {
        break missingId;
      }

      return new ActivityEditTaskBinding((LinearLayout) rootView, etTaskName, flEditTaskTop,
          ivDeleteSteps, ivEditTaskBack, layoutAddStep, layoutClearTaskName,
          layoutClickerTaskEditor, layoutRerecord, rbLaunchManual, rbLaunchTimed, rvTaskSteps,
          tvEditTaskDone, tvManageSteps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
