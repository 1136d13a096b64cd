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
 * 任务流程条目
 */
public final class ItemEditTaskStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStepIcon;

  @NonNull
  public final ImageView ivStepSelectionChecked;

  @NonNull
  public final FrameLayout layoutStepSelection;

  @NonNull
  public final TextView tvStepIndex;

  @NonNull
  public final TextView tvStepLabel;

  @NonNull
  public final View viewStepSelectionUnchecked;

  private ItemEditTaskStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStepIcon,
      @NonNull ImageView ivStepSelectionChecked, @NonNull FrameLayout layoutStepSelection,
      @NonNull TextView tvStepIndex, @NonNull TextView tvStepLabel,
      @NonNull View viewStepSelectionUnchecked) {
    this.rootView = rootView;
    this.ivStepIcon = ivStepIcon;
    this.ivStepSelectionChecked = ivStepSelectionChecked;
    this.layoutStepSelection = layoutStepSelection;
    this.tvStepIndex = tvStepIndex;
    this.tvStepLabel = tvStepLabel;
    this.viewStepSelectionUnchecked = viewStepSelectionUnchecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditTaskStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditTaskStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_task_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditTaskStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_step_icon;
      ImageView ivStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStepIcon == null) {
        break missingId;
      }

      id = R.id.iv_step_selection_checked;
      ImageView ivStepSelectionChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivStepSelectionChecked == null) {
        break missingId;
      }

      id = R.id.layout_step_selection;
      FrameLayout layoutStepSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepSelection == null) {
        break missingId;
      }

      id = R.id.tv_step_index;
      TextView tvStepIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvStepIndex == null) {
        break missingId;
      }

      id = R.id.tv_step_label;
      TextView tvStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStepLabel == null) {
        break missingId;
      }

      id = R.id.view_step_selection_unchecked;
      View viewStepSelectionUnchecked = ViewBindings.findChildViewById(rootView, id);
      if (viewStepSelectionUnchecked == null) {
        break missingId;
      }

      return new ItemEditTaskStepBinding((LinearLayout) rootView, ivStepIcon,
          ivStepSelectionChecked, layoutStepSelection, tvStepIndex, tvStepLabel,
          viewStepSelectionUnchecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
