/*
 * Wraps the ai_assist_splash_layout tree: two text views and an image view, each held in a final
 * field next to the LinearLayout root. inflate creates the tree and hands it to bind, which looks
 * up the three ids in a fixed order. The binding is only built when every lookup succeeds, so no
 * field is ever null. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.ai_assist_splash_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class AiAssistSplashLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final TextView tvAction;

  private AiAssistSplashLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAction,
      @NonNull ImageView ivRotate,
      @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivRotate = ivRotate;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiAssistSplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiAssistSplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_assist_splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiAssistSplashLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_action;
      // The generic findViewById casts to the declared type on assignment, so a view with this id
      // that is not a TextView fails with a ClassCastException rather than returning null.
      TextView btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      // The cast to LinearLayout is the precondition on the root; the three children have already
      // passed their null checks by this point.
      return new AiAssistSplashLayoutBinding((LinearLayout) rootView, btnAction, ivRotate, tvAction);
    }
    // getResourceName gives the id in package:type/entry form, so a missing iv_rotate yields a
    // message ending in id/iv_rotate instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
