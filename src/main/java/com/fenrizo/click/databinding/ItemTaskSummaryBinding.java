package com.fenrizo.click.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 任务列表条目
 */
public final class ItemTaskSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTaskEdit;

  @NonNull
  public final ImageView ivTaskSelectionChecked;

  @NonNull
  public final ImageView ivTaskTimed;

  @NonNull
  public final LinearLayout layoutTaskRun;

  @NonNull
  public final LinearLayout layoutTaskSchedule;

  @NonNull
  public final FrameLayout layoutTaskSelection;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskTime;

  @NonNull
  public final View viewTaskSelectionUnchecked;

  private ItemTaskSummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTaskEdit,
      @NonNull ImageView ivTaskSelectionChecked, @NonNull ImageView ivTaskTimed,
      @NonNull LinearLayout layoutTaskRun, @NonNull LinearLayout layoutTaskSchedule,
      @NonNull FrameLayout layoutTaskSelection, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskTime, @NonNull View viewTaskSelectionUnchecked) {
    this.rootView = rootView;
    this.ivTaskEdit = ivTaskEdit;
    this.ivTaskSelectionChecked = ivTaskSelectionChecked;
    this.ivTaskTimed = ivTaskTimed;
    this.layoutTaskRun = layoutTaskRun;
    this.layoutTaskSchedule = layoutTaskSchedule;
    this.layoutTaskSelection = layoutTaskSelection;
    this.tvTaskName = tvTaskName;
    this.tvTaskTime = tvTaskTime;
    this.viewTaskSelectionUnchecked = viewTaskSelectionUnchecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_task_edit;
      ImageView ivTaskEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskEdit == null) {
        break missingId;
      }

      id = R.id.iv_task_selection_checked;
      ImageView ivTaskSelectionChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskSelectionChecked == null) {
        break missingId;
      }

      id = R.id.iv_task_timed;
      ImageView ivTaskTimed = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskTimed == null) {
        break missingId;
      }

      id = R.id.layout_task_run;
      LinearLayout layoutTaskRun = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskRun == null) {
        break missingId;
      }

      id = R.id.layout_task_schedule;
      LinearLayout layoutTaskSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskSchedule == null) {
        break missingId;
      }

      id = R.id.layout_task_selection;
      FrameLayout layoutTaskSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutTaskSelection == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_task_time;
      TextView tvTaskTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTime == null) {
        break missingId;
      }

      id = R.id.view_task_selection_unchecked;
      View viewTaskSelectionUnchecked = ViewBindings.findChildViewById(rootView, id);
      if (viewTaskSelectionUnchecked == null) {
        break missingId;
      }

      return new ItemTaskSummaryBinding((LinearLayout) rootView, ivTaskEdit, ivTaskSelectionChecked,
          ivTaskTimed, layoutTaskRun, layoutTaskSchedule, layoutTaskSelection, tvTaskName,
          tvTaskTime, viewTaskSelectionUnchecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
