/*
 * Wraps fragment_ai_photo_feedback_recognizing: a LinearLayout root with two ImageViews, a
 * LooperView, a plain View, a nested LinearLayout and two TextViews. inflate produces the tree and
 * passes its root to bind, which can also bind a tree inflated elsewhere. bind resolves all seven
 * ids in order and constructs the object only after the last succeeds. A failed lookup aborts with
 * a NullPointerException naming that id.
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
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

/**
 * Binds R.layout.fragment_ai_photo_feedback_recognizing: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackRecognizingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivBack;

  /**
   * Uses the project's LooperView class, so the view under R.id.loop_view must be a LooperView or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LooperView loopView;

  /**
   * Typed only as View, so any view class works under scan_line, and callers must cast to reach
   * subclass methods.
   */
  @NonNull
  public final View scanLine;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private; it stores the seven views bind found along with the root.
   */
  private FragmentAiPhotoFeedbackRecognizingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iv,
      @NonNull ImageView ivBack,
      @NonNull LooperView loopView,
      @NonNull View scanLine,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvCancel,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivBack = ivBack;
    this.loopView = loopView;
    this.scanLine = scanLine;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackRecognizingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with a null parent the root's layout_ attributes are not applied, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackRecognizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root and leaves attaching to the
    // next step.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_recognizing, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackRecognizingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Ids are checked alphabetically, so a layout missing both iv and tv_progress reports iv.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loop_view;
      // The generic findViewById casts to LooperView on assignment. A view of another class with
      // this id throws ClassCastException instead of reaching the null check.
      LooperView loopView = rootView.findViewById(id);
      if (loopView == null) {
        break missingId;
      }

      id = R.id.scan_line;
      View scanLine = rootView.findViewById(id);
      if (scanLine == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Every lookup returned a view. The root cast throws ClassCastException if the bound root is
      // not a LinearLayout.
      return new FragmentAiPhotoFeedbackRecognizingBinding((LinearLayout) rootView, iv, ivBack, loopView, scanLine, titleBar, tvCancel, tvProgress);
    }
    // id holds the failing lookup's value. For example, with scan_line absent, getResourceName
    // returns the package:type/entry name ending id/scan_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
