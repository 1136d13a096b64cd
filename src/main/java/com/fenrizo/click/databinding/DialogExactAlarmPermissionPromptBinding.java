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
 * 精确闹钟权限提示
 */
public final class DialogExactAlarmPermissionPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExactAlarmPermissionCancel;

  @NonNull
  public final TextView tvExactAlarmPermissionEnable;

  private DialogExactAlarmPermissionPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvExactAlarmPermissionCancel,
      @NonNull TextView tvExactAlarmPermissionEnable) {
    this.rootView = rootView;
    this.tvExactAlarmPermissionCancel = tvExactAlarmPermissionCancel;
    this.tvExactAlarmPermissionEnable = tvExactAlarmPermissionEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExactAlarmPermissionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExactAlarmPermissionPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exact_alarm_permission_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExactAlarmPermissionPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_exact_alarm_permission_cancel;
      TextView tvExactAlarmPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvExactAlarmPermissionCancel == null) {
        break missingId;
      }

      id = R.id.tv_exact_alarm_permission_enable;
      TextView tvExactAlarmPermissionEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvExactAlarmPermissionEnable == null) {
        break missingId;
      }

      return new DialogExactAlarmPermissionPromptBinding((LinearLayout) rootView,
          tvExactAlarmPermissionCancel, tvExactAlarmPermissionEnable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
