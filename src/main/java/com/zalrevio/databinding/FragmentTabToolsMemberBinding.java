/*
 * Does the same work as the tools-tab binding for fragment_tab_tools_member, looking up the same
 * ids in the same order into fields of the same names and types. inflate builds the tree and
 * passes its root to bind. bind stops at the first absent id; otherwise it calls the private
 * constructor with every found view. The error and loading sub-trees are stored as nested
 * bindings, not as views. The two classes share no type beyond ViewBinding, so code typed against
 * one does not accept the other.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.RecyclerViewPlus;
import com.zalrevio.view.WeatherScrollView;

/**
 * Binds R.layout.fragment_tab_tools_member: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentTabToolsMemberBinding implements ViewBinding {
  /**
   * Returned by getRoot. The member layout's top view must be a LinearLayout, because bind casts
   * it to that type before calling the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * Wraps the view found under layout_error in its own binding. Callers reach the error layout's
   * children through this object.
   */
  @NonNull
  public final LayoutToolsErrorBinding layoutError;

  /**
   * Wraps the view under layout_loading the same way, and only the nested binding is kept.
   */
  @NonNull
  public final LayoutToolsLoadingBinding layoutLoading;

  @NonNull
  public final LinearLayout llToolsContainer;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * rv_common_tools and rv_life_service are both typed RecyclerViewPlus. A view of another class
   * at either id would fail the cast in bind.
   */
  @NonNull
  public final RecyclerViewPlus rvCommonTools;

  @NonNull
  public final RecyclerViewPlus rvLifeService;

  /**
   * The view under scroll_view must be a WeatherScrollView or a subclass. The assignment in bind
   * casts the generic findViewById result and fails otherwise.
   */
  @NonNull
  public final WeatherScrollView scrollView;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvLifeServiceTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewCommonContainer;

  @NonNull
  public final View viewCommonDivider;

  @NonNull
  public final View viewHeaderBg;

  @NonNull
  public final View viewHeaderDivider;

  @NonNull
  public final View viewHowToAddWidget;

  @NonNull
  public final View viewLifeServiceDivider;

  @NonNull
  public final View viewLifeServiceMore;

  @NonNull
  public final View viewMyCity;

  @NonNull
  public final View viewSettings;

  @NonNull
  public final View viewWidgetGuide;

  /**
   * Reachable only from bind, so every reference passed here has already passed its null check.
   * Keep this parameter list and bind's argument list in the same order.
   */
  private FragmentTabToolsMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHelp,
      @NonNull ImageView ivTopBg,
      @NonNull LayoutToolsErrorBinding layoutError,
      @NonNull LayoutToolsLoadingBinding layoutLoading,
      @NonNull LinearLayout llToolsContainer,
      @NonNull RelativeLayout rlHeader,
      @NonNull RecyclerViewPlus rvCommonTools,
      @NonNull RecyclerViewPlus rvLifeService,
      @NonNull WeatherScrollView scrollView,
      @NonNull TextView tvCityName,
      @NonNull TextView tvCommonTitle,
      @NonNull TextView tvLifeServiceTitle,
      @NonNull TextView tvTitle,
      @NonNull LinearLayout viewCommonContainer,
      @NonNull View viewCommonDivider,
      @NonNull View viewHeaderBg,
      @NonNull View viewHeaderDivider,
      @NonNull View viewHowToAddWidget,
      @NonNull View viewLifeServiceDivider,
      @NonNull View viewLifeServiceMore,
      @NonNull View viewMyCity,
      @NonNull View viewSettings,
      @NonNull View viewWidgetGuide) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.ivTopBg = ivTopBg;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.llToolsContainer = llToolsContainer;
    this.rlHeader = rlHeader;
    this.rvCommonTools = rvCommonTools;
    this.rvLifeService = rvLifeService;
    this.scrollView = scrollView;
    this.tvCityName = tvCityName;
    this.tvCommonTitle = tvCommonTitle;
    this.tvLifeServiceTitle = tvLifeServiceTitle;
    this.tvTitle = tvTitle;
    this.viewCommonContainer = viewCommonContainer;
    this.viewCommonDivider = viewCommonDivider;
    this.viewHeaderBg = viewHeaderBg;
    this.viewHeaderDivider = viewHeaderDivider;
    this.viewHowToAddWidget = viewHowToAddWidget;
    this.viewLifeServiceDivider = viewLifeServiceDivider;
    this.viewLifeServiceMore = viewLifeServiceMore;
    this.viewMyCity = viewMyCity;
    this.viewSettings = viewSettings;
    this.viewWidgetGuide = viewWidgetGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own top view rather than
    // the parent. bind depends on that, while the parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_tab_tools_member, parent, false);
    if (attachToParent) {
      // Callers that set attachToParent must also supply a non-null parent, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabToolsMemberBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // First of the ordered checks: if iv_help and a later id are both absent, iv_help is the one
      // reported.
      id = R.id.iv_help;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_error;
      // A plain View is enough here because it only feeds the nested bind. Checking it first means
      // that bind is never handed null.
      View layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }
      // Created before the loading view and the remaining ids are looked up. If this nested bind
      // throws, that happens ahead of any later missing-id report.
      LayoutToolsErrorBinding binding_layoutError = LayoutToolsErrorBinding.bind(layoutError);

      id = R.id.layout_loading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Same step for the loading sub-tree: a null check, then immediate wrapping.
      LayoutToolsLoadingBinding binding_layoutLoading = LayoutToolsLoadingBinding.bind(layoutLoading);

      id = R.id.ll_tools_container;
      LinearLayout llToolsContainer = rootView.findViewById(id);
      if (llToolsContainer == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rv_common_tools;
      RecyclerViewPlus rvCommonTools = rootView.findViewById(id);
      if (rvCommonTools == null) {
        break missingId;
      }

      id = R.id.rv_life_service;
      RecyclerViewPlus rvLifeService = rootView.findViewById(id);
      if (rvLifeService == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      WeatherScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_city_name;
      TextView tvCityName = rootView.findViewById(id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = rootView.findViewById(id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tv_life_service_title;
      TextView tvLifeServiceTitle = rootView.findViewById(id);
      if (tvLifeServiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_common_container;
      // view_common_container is typed LinearLayout, so the layout must place a LinearLayout or a
      // subclass at that id.
      LinearLayout viewCommonContainer = rootView.findViewById(id);
      if (viewCommonContainer == null) {
        break missingId;
      }

      id = R.id.view_common_divider;
      View viewCommonDivider = rootView.findViewById(id);
      if (viewCommonDivider == null) {
        break missingId;
      }

      id = R.id.view_header_bg;
      View viewHeaderBg = rootView.findViewById(id);
      if (viewHeaderBg == null) {
        break missingId;
      }

      id = R.id.view_header_divider;
      View viewHeaderDivider = rootView.findViewById(id);
      if (viewHeaderDivider == null) {
        break missingId;
      }

      id = R.id.view_how_to_add_widget;
      View viewHowToAddWidget = rootView.findViewById(id);
      if (viewHowToAddWidget == null) {
        break missingId;
      }

      id = R.id.view_life_service_divider;
      View viewLifeServiceDivider = rootView.findViewById(id);
      if (viewLifeServiceDivider == null) {
        break missingId;
      }

      id = R.id.view_life_service_more;
      View viewLifeServiceMore = rootView.findViewById(id);
      if (viewLifeServiceMore == null) {
        break missingId;
      }

      id = R.id.view_my_city;
      View viewMyCity = rootView.findViewById(id);
      if (viewMyCity == null) {
        break missingId;
      }

      id = R.id.view_settings;
      View viewSettings = rootView.findViewById(id);
      if (viewSettings == null) {
        break missingId;
      }

      id = R.id.view_widget_guide;
      View viewWidgetGuide = rootView.findViewById(id);
      if (viewWidgetGuide == null) {
        break missingId;
      }

      // All ids are resolved by this point. The cast to LinearLayout is applied only now, so a
      // root of another type surfaces after the child checks pass.
      return new FragmentTabToolsMemberBinding((LinearLayout) rootView, ivHelp, ivTopBg, binding_layoutError, binding_layoutLoading, llToolsContainer, rlHeader, rvCommonTools, rvLifeService, scrollView, tvCityName, tvCommonTitle, tvLifeServiceTitle, tvTitle, viewCommonContainer, viewCommonDivider, viewHeaderBg, viewHeaderDivider, viewHowToAddWidget, viewLifeServiceDivider, viewLifeServiceMore, viewMyCity, viewSettings, viewWidgetGuide);
    }
    // getResourceName maps the id left from the failing check to its package:type/entry name, for
    // example the view_settings entry when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
