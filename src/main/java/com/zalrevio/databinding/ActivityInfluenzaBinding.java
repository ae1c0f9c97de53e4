/*
 * Binds the views of the activity_influenza layout to typed fields for a screen built from several
 * custom section views. Control goes from either inflate overload into bind, or straight into bind
 * for an existing tree. bind looks up eleven ids in alphabetical order and stops at the first one
 * absent, raising an exception named after it. Otherwise it wraps the error and loading includes
 * in their own bindings and passes everything to the private constructor. The resulting object
 * only holds references; it neither creates nor changes views after that.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.influenza.view.InfluenzaDailyHourView;
import com.zalrevio.module.member.influenza.view.InfluenzaHeaderView;
import com.zalrevio.module.member.influenza.view.InfluenzaMapView;
import com.zalrevio.module.member.influenza.view.InfluenzaQuestionView;
import com.zalrevio.module.member.influenza.view.InfluenzaWeekView;

/**
 * Binds R.layout.activity_influenza: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityInfluenzaBinding implements ViewBinding {
  /**
   * This is the root view returned by getRoot. bind casts it to LinearLayout, so the layout's top
   * element must have that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InfluenzaDailyHourView dailyHourView;

  /**
   * The included error layout is stored as its own binding, so its inner views are reached through
   * this object. loadingLayout is handled the same way.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final InfluenzaHeaderView headerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final InfluenzaMapView mapView;

  @NonNull
  public final InfluenzaQuestionView questionView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final InfluenzaWeekView weekView;

  /**
   * Only bind calls this, after every lookup succeeded, so all fields are non-null on any
   * instance. scrollView and titleBar differ in type, but bind must still pass arguments in
   * exactly this order.
   */
  private ActivityInfluenzaBinding(@NonNull LinearLayout rootView,
      @NonNull InfluenzaDailyHourView dailyHourView,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull InfluenzaHeaderView headerView,
      @NonNull ImageView ivBack,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull InfluenzaMapView mapView,
      @NonNull InfluenzaQuestionView questionView,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvAreaName,
      @NonNull InfluenzaWeekView weekView) {
    this.rootView = rootView;
    this.dailyHourView = dailyHourView;
    this.errorLayout = errorLayout;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.loadingLayout = loadingLayout;
    this.mapView = mapView;
    this.questionView = questionView;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvAreaName = tvAreaName;
    this.weekView = weekView;
  }

  /**
   * Returns the same LinearLayout given to bind; that is the view to install with setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityInfluenzaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfluenzaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params, and makes
    // inflate return the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_influenza, parent, false);
    // attachToParent set to true with a null parent cannot work, because addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfluenzaBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Lookups follow alphabetical id order. If both header_view and week_view are missing, the
    // message names header_view and week_view is never looked up.
    missingId: {
      id = R.id.daily_hour_view;
      // findViewById searches rootView and every descendant. A view found under this id but of a
      // different class causes a ClassCastException on assignment, not the missing-id exception.
      InfluenzaDailyHourView dailyHourView = rootView.findViewById(id);
      if (dailyHourView == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is created from the found view before header_view is checked.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.header_view;
      InfluenzaHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Like errorLayout, the loading include is wrapped at once, before map_view is looked up.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.map_view;
      InfluenzaMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.question_view;
      InfluenzaQuestionView questionView = rootView.findViewById(id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.week_view;
      InfluenzaWeekView weekView = rootView.findViewById(id);
      if (weekView == null) {
        break missingId;
      }

      // This line is reached only after all eleven lookups returned views. The cast here is the
      // final check.
      return new ActivityInfluenzaBinding((LinearLayout) rootView, dailyHourView, binding_errorLayout, headerView, ivBack, binding_loadingLayout, mapView, questionView, scrollView, titleBar, tvAreaName, weekView);
    }
    // id is the value of the failed lookup, since the block was left right after assigning it.
    // getResourceName gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
