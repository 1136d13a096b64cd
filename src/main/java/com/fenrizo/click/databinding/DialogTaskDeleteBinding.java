package com.fenrizo.click.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 删除确认弹窗
 */
public final class DialogTaskDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancelDelete;

  @NonNull
  public final TextView tvConfirmDelete;

  @NonNull
  public final TextView tvDeleteDialogMessage;

  @NonNull
  public final TextView tvDeleteDialogTitle;

  private DialogTaskDeleteBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancelDelete,
      @NonNull TextView tvConfirmDelete, @NonNull TextView tvDeleteDialogMessage,
      @NonNull TextView tvDeleteDialogTitle) {
    this.rootView = rootView;
    this.tvCancelDelete = tvCancelDelete;
    this.tvConfirmDelete = tvConfirmDelete;
    this.tvDeleteDialogMessage = tvDeleteDialogMessage;
    this.tvDeleteDialogTitle = tvDeleteDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_task_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_cancel_delete;
      TextView tvCancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelDelete == null) {
        break missingId;
      }

      id = R.id.tv_confirm_delete;
      TextView tvConfirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete_dialog_message;
      TextView tvDeleteDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_delete_dialog_title;
      TextView tvDeleteDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDialogTitle == null) {
        break missingId;
      }

      return new DialogTaskDeleteBinding((LinearLayout) rootView, tvCancelDelete, tvConfirmDelete,
          tvDeleteDialogMessage, tvDeleteDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
