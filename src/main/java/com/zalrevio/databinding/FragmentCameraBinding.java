/*
 * Wraps fragment_camera: a LinearLayout root with a WeatherCameraView, four ImageViews, a
 * LooperView and two plain Views. inflate produces the tree and sends its root through bind, and
 * bind works on an existing tree as well. bind resolves the eight ids one by one and only then
 * constructs the object. A NullPointerException naming the first unresolved id is thrown
 * otherwise.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;
import com.zalrevio.module.weather.camera.view.WeatherCameraView;

/**
 * Binds R.layout.fragment_camera: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the project's WeatherCameraView, so the view under camera_view must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final WeatherCameraView cameraView;

  @NonNull
  public final View captureMask;

  @NonNull
  public final ImageView ivChangeFacing;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final ImageView ivTakePicture;

  /**
   * Same LooperView class as the recognizing binding's loopView, but looked up under looper_view
   * rather than loop_view.
   */
  @NonNull
  public final LooperView looperView;

  /**
   * Looked up by status_bar_view, the same id the good-result binding uses. Each binding searches
   * only its own root.
   */
  @NonNull
  public final View statusBarView;

  /**
   * Private; bind is its only caller and supplies eight views it has already checked.
   */
  private FragmentCameraBinding(@NonNull LinearLayout rootView,
      @NonNull WeatherCameraView cameraView,
      @NonNull View captureMask,
      @NonNull ImageView ivChangeFacing,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivFlash,
      @NonNull ImageView ivTakePicture,
      @NonNull LooperView looperView,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.captureMask = captureMask;
    this.ivChangeFacing = ivChangeFacing;
    this.ivClose = ivClose;
    this.ivFlash = ivFlash;
    this.ivTakePicture = ivTakePicture;
    this.looperView = looperView;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with a null parent, so the root's layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot to false makes the inflater return the layout root, not the parent, so
    // bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Ids are checked alphabetically, so a layout missing both camera_view and status_bar_view
      // reports camera_view.
      id = R.id.camera_view;
      WeatherCameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.capture_mask;
      View captureMask = rootView.findViewById(id);
      if (captureMask == null) {
        break missingId;
      }

      id = R.id.iv_change_facing;
      ImageView ivChangeFacing = rootView.findViewById(id);
      if (ivChangeFacing == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_take_picture;
      ImageView ivTakePicture = rootView.findViewById(id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.looper_view;
      // The generic findViewById casts to LooperView here. A view of another class under
      // looper_view throws ClassCastException rather than being treated as missing.
      LooperView looperView = rootView.findViewById(id);
      if (looperView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      // All eight views were found. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentCameraBinding((LinearLayout) rootView, cameraView, captureMask, ivChangeFacing, ivClose, ivFlash, ivTakePicture, looperView, statusBarView);
    }
    // id is the value set just before the break. For example, with iv_flash absent, the message
    // ends with the resource name ending id/iv_flash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
