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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 任务列表
 */
public final class FragmentTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteTasks;

  @NonNull
  public final ImageView ivTaskBack;

  @NonNull
  public final LinearLayout layoutCreateClicker;

  @NonNull
  public final LinearLayout layoutCreateRecorder;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvManageTasks;

  @NonNull
  public final TextView tvTaskEmptyState;

  private FragmentTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeleteTasks,
      @NonNull ImageView ivTaskBack, @NonNull LinearLayout layoutCreateClicker,
      @NonNull LinearLayout layoutCreateRecorder, @NonNull RecyclerView rvTasks,
      @NonNull FrameLayout topBar, @NonNull TextView tvManageTasks,
      @NonNull TextView tvTaskEmptyState) {
    this.rootView = rootView;
    this.ivDeleteTasks = ivDeleteTasks;
    this.ivTaskBack = ivTaskBack;
    this.layoutCreateClicker = layoutCreateClicker;
    this.layoutCreateRecorder = layoutCreateRecorder;
    this.rvTasks = rvTasks;
    this.topBar = topBar;
    this.tvManageTasks = tvManageTasks;
    this.tvTaskEmptyState = tvTaskEmptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_delete_tasks;
      ImageView ivDeleteTasks = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteTasks == null) {
        break missingId;
      }

      id = R.id.iv_task_back;
      ImageView ivTaskBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskBack == null) {
        break missingId;
      }

      id = R.id.layout_create_clicker;
      LinearLayout layoutCreateClicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateClicker == null) {
        break missingId;
      }

      id = R.id.layout_create_recorder;
      LinearLayout layoutCreateRecorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateRecorder == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_manage_tasks;
      TextView tvManageTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvManageTasks == null) {
        break missingId;
      }

      id = R.id.tv_task_empty_state;
      TextView tvTaskEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEmptyState == null) {
        break missingId;
      }

      return new FragmentTaskBinding((LinearLayout) rootView, ivDeleteTasks, ivTaskBack,
          layoutCreateClicker, layoutCreateRecorder, rvTasks, topBar, tvManageTasks,
          tvTaskEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
