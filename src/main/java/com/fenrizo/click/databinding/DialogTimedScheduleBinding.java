package com.fenrizo.click.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 定时时间选择
 */
public final class DialogTimedScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMinute;

  @NonNull
  public final NumberPicker npSecond;

  @NonNull
  public final TextView tvTimedScheduleCancel;

  @NonNull
  public final TextView tvTimedScheduleConfirm;

  private DialogTimedScheduleBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker npHour,
      @NonNull NumberPicker npMinute, @NonNull NumberPicker npSecond,
      @NonNull TextView tvTimedScheduleCancel, @NonNull TextView tvTimedScheduleConfirm) {
    this.rootView = rootView;
    this.npHour = npHour;
    this.npMinute = npMinute;
    this.npSecond = npSecond;
    this.tvTimedScheduleCancel = tvTimedScheduleCancel;
    this.tvTimedScheduleConfirm = tvTimedScheduleConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimedScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimedScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_timed_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimedScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.np_hour;
      NumberPicker npHour = ViewBindings.findChildViewById(rootView, id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker npMinute = ViewBindings.findChildViewById(rootView, id);
      if (npMinute == null) {
        break missingId;
      }

      id = R.id.np_second;
      NumberPicker npSecond = ViewBindings.findChildViewById(rootView, id);
      if (npSecond == null) {
        break missingId;
      }

      id = R.id.tv_timed_schedule_cancel;
      TextView tvTimedScheduleCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTimedScheduleCancel == null) {
        break missingId;
      }

      id = R.id.tv_timed_schedule_confirm;
      TextView tvTimedScheduleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvTimedScheduleConfirm == null) {
        break missingId;
      }

      return new DialogTimedScheduleBinding((LinearLayout) rootView, npHour, npMinute, npSecond,
          tvTimedScheduleCancel, tvTimedScheduleConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
