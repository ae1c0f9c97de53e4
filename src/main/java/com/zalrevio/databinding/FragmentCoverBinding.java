/*
 * Wraps fragment_cover: a LinearLayout root with four nested LinearLayouts, a TextView and two
 * plain Views. Both inflate overloads end in bind, which also accepts a tree inflated elsewhere.
 * bind looks up the seven ids in order and constructs the object only when each is present. The
 * first absent id is reported in a NullPointerException.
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
 * Binds R.layout.fragment_cover: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both this and adContainer are typed as LinearLayout, so the views under those ids must be
   * LinearLayouts or subclasses, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout adBottomLayout;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final TextView countdownText;

  /**
   * Typed only as View, like memberEnter, so any view class under cover_background passes bind.
   */
  @NonNull
  public final View coverBackground;

  @NonNull
  public final View memberEnter;

  @NonNull
  public final LinearLayout skipLayout;

  /**
   * Private; only bind calls it, and only after all seven lookups returned views.
   */
  private FragmentCoverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adBottomLayout,
      @NonNull LinearLayout adContainer,
      @NonNull LinearLayout countdownLayout,
      @NonNull TextView countdownText,
      @NonNull View coverBackground,
      @NonNull View memberEnter,
      @NonNull LinearLayout skipLayout) {
    this.rootView = rootView;
    this.adBottomLayout = adBottomLayout;
    this.adContainer = adContainer;
    this.countdownLayout = countdownLayout;
    this.countdownText = countdownText;
    this.coverBackground = coverBackground;
    this.memberEnter = memberEnter;
    this.skipLayout = skipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the LayoutParams type. With attachToRoot false, the layout root is
    // what comes back.
    View root = inflater.inflate(R.layout.fragment_cover, parent, false);
    // Attaching here keeps the returned root identical whatever the flag. A true flag requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoverBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order is alphabetical by id name, so with ad_bottom_layout and skip_layout both absent
      // only ad_bottom_layout is reported.
      id = R.id.ad_bottom_layout;
      LinearLayout adBottomLayout = rootView.findViewById(id);
      if (adBottomLayout == null) {
        break missingId;
      }

      id = R.id.ad_container;
      LinearLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.countdown_layout;
      LinearLayout countdownLayout = rootView.findViewById(id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.cover_background;
      View coverBackground = rootView.findViewById(id);
      if (coverBackground == null) {
        break missingId;
      }

      id = R.id.member_enter;
      View memberEnter = rootView.findViewById(id);
      if (memberEnter == null) {
        break missingId;
      }

      id = R.id.skip_layout;
      LinearLayout skipLayout = rootView.findViewById(id);
      if (skipLayout == null) {
        break missingId;
      }

      // All seven lookups succeeded. If the bound root is not a LinearLayout, this cast throws
      // ClassCastException.
      return new FragmentCoverBinding((LinearLayout) rootView, adBottomLayout, adContainer, countdownLayout, countdownText, coverBackground, memberEnter, skipLayout);
    }
    // id still holds the failing lookup's value. For example, with countdown_text absent,
    // getResourceName returns the name ending id/countdown_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
