/*
 * Binds one day cell of the forty-day view. The cell holds a holiday card, a weather ImageView, an
 * included selected layout, a tag area with three tag texts, and texts for day, high and low
 * temperature, holiday and lunar. bind walks the twelve ids in declaration order, stops at the
 * first one that is absent and names it in the exception. The included layout is wrapped in its
 * own binding as soon as it is found, so callers reach its children through layoutSelected rather
 * than through this class.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_forty_day_item: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFortyDayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardHoliday;

  @NonNull
  public final ImageView ivWeather;

  /**
   * Holds a nested binding, not a View; it is built from the view with id layout_selected by
   * LayoutFortyDaySelectedBinding.bind.
   */
  @NonNull
  public final LayoutFortyDaySelectedBinding layoutSelected;

  /**
   * Kept as a plain View; the three tag TextViews are separate fields found directly from the
   * root, not through this view.
   */
  @NonNull
  public final View layoutTags;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvHighTemp;

  @NonNull
  public final TextView tvHoliday;

  @NonNull
  public final TextView tvLowTemp;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  private ViewFortyDayItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardHoliday,
      @NonNull ImageView ivWeather,
      @NonNull LayoutFortyDaySelectedBinding layoutSelected,
      @NonNull View layoutTags,
      @NonNull TextView tvDay,
      @NonNull TextView tvHighTemp,
      @NonNull TextView tvHoliday,
      @NonNull TextView tvLowTemp,
      @NonNull TextView tvLunar,
      @NonNull TextView tvTag1,
      @NonNull TextView tvTag2,
      @NonNull TextView tvTag3) {
    this.rootView = rootView;
    this.cardHoliday = cardHoliday;
    this.ivWeather = ivWeather;
    this.layoutSelected = layoutSelected;
    this.layoutTags = layoutTags;
    this.tvDay = tvDay;
    this.tvHighTemp = tvHighTemp;
    this.tvHoliday = tvHoliday;
    this.tvLowTemp = tvLowTemp;
    this.tvLunar = tvLunar;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_forty_day_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; the cell is added after inflation, so
      // bind receives the cell's own root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyDayItemBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.card_holiday;
      CardView cardHoliday = rootView.findViewById(id);
      if (cardHoliday == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.layout_selected;
      // Found as a plain View first, so the null check can report layout_selected by name before
      // the nested bind runs.
      View layoutSelected = rootView.findViewById(id);
      if (layoutSelected == null) {
        break missingId;
      }
      // Runs before layout_tags and the later ids are looked up; if the nested bind throws, none
      // of the remaining ids are checked.
      LayoutFortyDaySelectedBinding binding_layoutSelected = LayoutFortyDaySelectedBinding.bind(layoutSelected);

      id = R.id.layout_tags;
      View layoutTags = rootView.findViewById(id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_high_temp;
      TextView tvHighTemp = rootView.findViewById(id);
      if (tvHighTemp == null) {
        break missingId;
      }

      id = R.id.tv_holiday;
      TextView tvHoliday = rootView.findViewById(id);
      if (tvHoliday == null) {
        break missingId;
      }

      id = R.id.tv_low_temp;
      TextView tvLowTemp = rootView.findViewById(id);
      if (tvLowTemp == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = rootView.findViewById(id);
      if (tvLunar == null) {
        break missingId;
      }

      // Tags are checked in the order tv_tag1, tv_tag2, tv_tag3. With only tv_tag3 absent, the
      // first two lookups succeed and the message names tv_tag3.
      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_tag3;
      TextView tvTag3 = rootView.findViewById(id);
      if (tvTag3 == null) {
        break missingId;
      }

      // The nested binding, not the raw layoutSelected view, is passed in the fourth position to
      // match the constructor's layoutSelected parameter.
      return new ViewFortyDayItemBinding((LinearLayout) rootView, cardHoliday, ivWeather, binding_layoutSelected, layoutTags, tvDay, tvHighTemp, tvHoliday, tvLowTemp, tvLunar, tvTag1, tvTag2, tvTag3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
