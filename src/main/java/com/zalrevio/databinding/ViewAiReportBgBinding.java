/*
 * Holds the two video player views of the report background layout, found by id under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind looks up player1 and then
 * player2, and either constructs the holder or throws for the first one that is absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aireport.videobg.player.LocalVideoPlayerView;

/**
 * Binds R.layout.view_ai_report_bg: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiReportBgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * player1 and player2 share one class and are told apart only by the id each was found under, so
   * swapping them in the constructor would still compile.
   */
  @NonNull
  public final LocalVideoPlayerView player1;

  @NonNull
  public final LocalVideoPlayerView player2;

  private ViewAiReportBgBinding(@NonNull LinearLayout rootView,
      @NonNull LocalVideoPlayerView player1,
      @NonNull LocalVideoPlayerView player2) {
    this.rootView = rootView;
    this.player1 = player1;
    this.player2 = player2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the returned view as the layout root while letting parent
    // supply the root's LayoutParams.
    View root = inflater.inflate(R.layout.view_ai_report_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportBgBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.player1;
      LocalVideoPlayerView player1 = rootView.findViewById(id);
      if (player1 == null) {
        break missingId;
      }

      // Reached only if player1 was found. When both are missing, the message names player1.
      id = R.id.player2;
      LocalVideoPlayerView player2 = rootView.findViewById(id);
      if (player2 == null) {
        break missingId;
      }

      return new ViewAiReportBgBinding((LinearLayout) rootView, player1, player2);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
