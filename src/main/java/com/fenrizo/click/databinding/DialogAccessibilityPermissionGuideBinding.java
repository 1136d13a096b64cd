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
 * 无障碍服务开启引导
 */
public final class DialogAccessibilityPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAccessibilityGuideEnable;

  private DialogAccessibilityPermissionGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAccessibilityGuideEnable) {
    this.rootView = rootView;
    this.tvAccessibilityGuideEnable = tvAccessibilityGuideEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccessibilityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccessibilityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_accessibility_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccessibilityPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_accessibility_guide_enable;
      TextView tvAccessibilityGuideEnable = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityGuideEnable == null) {
        break missingId;
      }

      return new DialogAccessibilityPermissionGuideBinding((LinearLayout) rootView,
          tvAccessibilityGuideEnable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
