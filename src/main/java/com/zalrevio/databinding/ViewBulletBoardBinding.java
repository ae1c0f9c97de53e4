/*
 * Binds the bullet-board layout, whose RelativeLayout root holds a close image and a LooperView.
 * inflate builds the tree and hands it to bind. bind checks both children by ID and returns an
 * immutable holder in which bulletBoardRoot is the root itself.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

public final class ViewBulletBoardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LooperView looperView;

  @NonNull
  public final RelativeLayout bulletBoardRoot;

  private ViewBulletBoardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgClose,
      @NonNull LooperView looperView, @NonNull RelativeLayout rootBulletBoard) {
    this.root = rootView;
    this.closeImage = imgClose;
    this.looperView = looperView;
    this.bulletBoardRoot = rootBulletBoard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewBulletBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBulletBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bullet_board, parent, false);
    // Requesting attachment requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBulletBoardBinding bind(@NonNull View rootView) {
    int id;
    // Only the close image and the looper view are searched. If img_close is missing, the error
    // names it even when looper_view is missing too, because the search stops at the first
    // failure.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = (ImageView) rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.looper_view;
      LooperView looperView = (LooperView) rootView.findViewById(id);
      if (looperView == null) {
        break missingId;
      }

      RelativeLayout rootBulletBoard = (RelativeLayout) rootView;

      // The root is passed twice, as the binding root and as bulletBoardRoot, so both fields share
      // one instance.
      return new ViewBulletBoardBinding((RelativeLayout) rootView, imgClose, looperView, rootBulletBoard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
