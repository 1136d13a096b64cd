/*
 * Binds the agreement screen's layout to typed fields so callers get its back button, top bar,
 * title and web view without looking them up by ID. Either inflate overload creates the layout and
 * hands its root to bind, which finds each child by ID and builds the binding in one step. The
 * root itself serves as both rootView and agreementRoot. If any child is absent, bind throws
 * instead of returning a partly filled binding.
 */
package com.fenrizo.click.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.click.R;

/**
 * 协议内容
 */
public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout agreementRoot;

  @NonNull
  public final ImageView ivAgreementBack;

  @NonNull
  public final FrameLayout llAgreementTop;

  @NonNull
  public final TextView tvAgreementTitle;

  @NonNull
  public final WebView wvAgreement;

  private ActivityAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout agreementRoot, @NonNull ImageView ivAgreementBack,
      @NonNull FrameLayout llAgreementTop, @NonNull TextView tvAgreementTitle,
      @NonNull WebView wvAgreement) {
    this.rootView = rootView;
    this.agreementRoot = agreementRoot;
    this.ivAgreementBack = ivAgreementBack;
    this.llAgreementTop = llAgreementTop;
    this.tvAgreementTitle = tvAgreementTitle;
    this.wvAgreement = wvAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, which is
    // what bind needs; when attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block reports
    // exactly the first view that was not found.
    missingId: {
      // The layout root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      ConstraintLayout agreementRoot = (ConstraintLayout) rootView;

      id = R.id.iv_agreement_back;
      ImageView ivAgreementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementBack == null) {
        break missingId;
      }

      id = R.id.ll_agreement_top;
      FrameLayout llAgreementTop = ViewBindings.findChildViewById(rootView, id);
      if (llAgreementTop == null) {
        break missingId;
      }

      id = R.id.tv_agreement_title;
      TextView tvAgreementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTitle == null) {
        break missingId;
      }

      id = R.id.wv_agreement;
      WebView wvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (wvAgreement == null) {
        break missingId;
      }

      return new ActivityAgreementBinding((ConstraintLayout) rootView, agreementRoot,
          ivAgreementBack, llAgreementTop, tvAgreementTitle, wvAgreement);
    }
    // For example, if wv_agreement is missing, id still holds R.id.wv_agreement and its resource
    // name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
