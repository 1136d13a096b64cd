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
 * 通知权限提示
 */
public final class DialogNotificationPermissionPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNotificationPermissionCancel;

  @NonNull
  public final TextView tvNotificationPermissionEnable;

  private DialogNotificationPermissionPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNotificationPermissionCancel,
      @NonNull TextView tvNotificationPermissionEnable) {
    this.rootView = rootView;
    this.tvNotificationPermissionCancel = tvNotificationPermissionCancel;
    this.tvNotificationPermissionEnable = tvNotificationPermissionEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationPermissionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationPermissionPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification_permission_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationPermissionPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_notification_permission_cancel;
      TextView tvNotificationPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationPermissionCancel == null) {
        break missingId;
      }

      id = R.id.tv_notification_permission_enable;
      TextView tvNotificationPermissionEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationPermissionEnable == null) {
        break missingId;
      }

      return new DialogNotificationPermissionPromptBinding((LinearLayout) rootView,
          tvNotificationPermissionCancel, tvNotificationPermissionEnable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
