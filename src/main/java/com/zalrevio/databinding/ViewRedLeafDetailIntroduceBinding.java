/*
 * Binds R.layout.view_red_leaf_detail_introduce, a LinearLayout root that holds one TextView. The
 * inflate overloads end in bind, which looks up tv_introduce and either builds the binding or
 * throws a NullPointerException naming that id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_red_leaf_detail_introduce: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewRedLeafDetailIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null on a built binding, since bind does not construct one without it.
   */
  @NonNull
  public final TextView tvIntroduce;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ViewRedLeafDetailIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvIntroduce) {
    this.rootView = rootView;
    this.tvIntroduce = tvIntroduce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedLeafDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedLeafDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent needs it non-null, because
    // addView is called on it below.
    View root = inflater.inflate(R.layout.view_red_leaf_detail_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRedLeafDetailIntroduceBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The only lookup, so a failure always reports tv_introduce.
      id = R.id.tv_introduce;
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise this throws
      // ClassCastException.
      return new ViewRedLeafDetailIntroduceBinding((LinearLayout) rootView, tvIntroduce);
    }
    // getResourceName turns the int id into package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
