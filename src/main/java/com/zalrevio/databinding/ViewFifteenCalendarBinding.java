/*
 * Inflates or wraps the fifteen-day calendar card layout and exposes a shadow card container and
 * six text views under a LinearLayout root. inflate creates the tree and calls bind. bind resolves
 * the seven ids in a fixed order and either builds the immutable holder or throws for the first
 * one absent.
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
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.view_fifteen_calendar: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFifteenCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avoidText;

  /**
   * The only child that is not a TextView. The view with id card_view must be a SafeShadowLayout,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final SafeShadowLayout cardView;

  @NonNull
  public final TextView festivalText;

  @NonNull
  public final TextView lunarText;

  @NonNull
  public final TextView solarTermText;

  @NonNull
  public final TextView solarText;

  @NonNull
  public final TextView suitText;

  /**
   * Six of the seven parameters are TextView, so only their order, which matches the lookups in
   * bind, keeps each text field tied to the right id.
   */
  private ViewFifteenCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avoidText,
      @NonNull SafeShadowLayout cardView,
      @NonNull TextView festivalText,
      @NonNull TextView lunarText,
      @NonNull TextView solarTermText,
      @NonNull TextView solarText,
      @NonNull TextView suitText) {
    this.rootView = rootView;
    this.avoidText = avoidText;
    this.cardView = cardView;
    this.festivalText = festivalText;
    this.lunarText = lunarText;
    this.solarTermText = solarTermText;
    this.solarText = solarText;
    this.suitText = suitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFifteenCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the card root itself. A non-null parent only supplies the
    // LayoutParams type for that root.
    View root = inflater.inflate(R.layout.view_fifteen_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenCalendarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.avoid_text;
      TextView avoidText = rootView.findViewById(id);
      if (avoidText == null) {
        break missingId;
      }

      // If card_view is missing, the exception comes after two searches, and festival_text through
      // suit_text are never looked up.
      id = R.id.card_view;
      SafeShadowLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.festival_text;
      TextView festivalText = rootView.findViewById(id);
      if (festivalText == null) {
        break missingId;
      }

      id = R.id.lunar_text;
      TextView lunarText = rootView.findViewById(id);
      if (lunarText == null) {
        break missingId;
      }

      id = R.id.solar_term_text;
      TextView solarTermText = rootView.findViewById(id);
      if (solarTermText == null) {
        break missingId;
      }

      // solar_text is searched after solar_term_text. Both missing gives a message naming
      // solar_term_text.
      id = R.id.solar_text;
      TextView solarText = rootView.findViewById(id);
      if (solarText == null) {
        break missingId;
      }

      id = R.id.suit_text;
      TextView suitText = rootView.findViewById(id);
      if (suitText == null) {
        break missingId;
      }

      // Reached only when all seven lookups are non-null. A root of another class then fails the
      // LinearLayout cast.
      return new ViewFifteenCalendarBinding((LinearLayout) rootView, avoidText, cardView, festivalText, lunarText, solarTermText, solarText, suitText);
    }
    // The name is built from the id held when the block was left, which is that of the view that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
