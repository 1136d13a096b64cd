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
 * 首页任务条目
 */
public final class ItemHomeQuickRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRecordBadge;

  @NonNull
  public final TextView tvRecordName;

  @NonNull
  public final TextView tvRecordTime;

  private ItemHomeQuickRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRecordBadge, @NonNull TextView tvRecordName,
      @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.tvRecordBadge = tvRecordBadge;
    this.tvRecordName = tvRecordName;
    this.tvRecordTime = tvRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeQuickRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeQuickRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_quick_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeQuickRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_record_badge;
      TextView tvRecordBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordBadge == null) {
        break missingId;
      }

      id = R.id.tv_record_name;
      TextView tvRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordName == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      return new ItemHomeQuickRecordBinding((LinearLayout) rootView, tvRecordBadge, tvRecordName,
          tvRecordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
