/*
 * Wraps the fragment_ai_flower_timeout tree and exposes its retry text, plant image and status-bar
 * view. Both inflate overloads end in bind, which checks the three ids in order and builds the
 * binding only when all are present, so no field is ever null.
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
 * Binds R.layout.fragment_ai_flower_timeout: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiFlowerTimeoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView ivPlant;

  @NonNull
  public final View statusBarView;

  private FragmentAiFlowerTimeoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRetry,
      @NonNull ImageView ivPlant,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivPlant = ivPlant;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiFlowerTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFlowerTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps the return value the inflated root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ai_flower_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFlowerTimeoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_plant;
      ImageView ivPlant = rootView.findViewById(id);
      if (ivPlant == null) {
        break missingId;
      }

      // status_bar_view and iv_plant are ids other layouts also use; the lookup stays inside this
      // tree because it starts from rootView.
      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all three lookups passed.
      return new FragmentAiFlowerTimeoutBinding((LinearLayout) rootView, btnRetry, ivPlant, statusBarView);
    }
    // If only iv_plant is missing, the message ends in id/iv_plant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
