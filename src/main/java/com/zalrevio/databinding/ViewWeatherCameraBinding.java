/*
 * Gives typed access to the single CameraView inside the weather camera layout, whose root is a
 * FrameLayout. The inflate overloads load the layout and pass it to bind. bind finds the camera
 * view by id and either builds the binding or throws with the name of the missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.cameraview.CameraView;
import com.zalrevio.R;

public final class ViewWeatherCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraView cameraView;

  private ViewWeatherCameraBinding(@NonNull FrameLayout rootView, @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-derived layout params while
    // returning the new view itself, which bind needs as its root.
    View root = inflater.inflate(R.layout.view_weather_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherCameraBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view not found.
    int id;
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = (CameraView) rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's FrameLayout root; a root of another type here
      // fails with ClassCastException.
      return new ViewWeatherCameraBinding((FrameLayout) rootView, cameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
