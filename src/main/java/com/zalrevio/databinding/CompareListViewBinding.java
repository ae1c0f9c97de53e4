/*
 * Wraps compare_list_view: a title, two area-name texts and a RecyclerView, exposed as final
 * fields over a LinearLayout root. inflate creates the tree and delegates to bind. bind looks up
 * the ids in the order recycler_view, tv_area1_name, tv_area2_name, tv_title, and stops at the
 * first one it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.compare_list_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class CompareListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * tvArea1Name and tvArea2Name are bound from distinct ids, so the layout has to define both.
   */
  @NonNull
  public final TextView tvArea1Name;

  @NonNull
  public final TextView tvArea2Name;

  @NonNull
  public final TextView tvTitle;

  private CompareListViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView tvArea1Name,
      @NonNull TextView tvArea2Name,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvArea1Name = tvArea1Name;
    this.tvArea2Name = tvArea2Name;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root without a parent, so its layout params are not
    // resolved against any container until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compare_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareListViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Order matters only for the error message. If tv_area1_name and tv_title are both missing,
      // the break happens here and the exception names tv_area1_name.
      id = R.id.tv_area1_name;
      TextView tvArea1Name = rootView.findViewById(id);
      if (tvArea1Name == null) {
        break missingId;
      }

      id = R.id.tv_area2_name;
      TextView tvArea2Name = rootView.findViewById(id);
      if (tvArea2Name == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four lookups succeed, so a wrong root type shows
      // up as a ClassCastException only when the children are complete.
      return new CompareListViewBinding((LinearLayout) rootView, recyclerView, tvArea1Name, tvArea2Name, tvTitle);
    }
    // getResourceName can itself throw Resources.NotFoundException for an id the resources do not
    // know. Here id always comes from R.id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
