/*
 * Gives typed access to the views of the city-selection screen layout, which covers the action
 * bar, a search box with its result lists and tips, and current-location rows. Both inflate
 * overloads build the layout, attach it to a parent if asked, and pass the root to bind. bind
 * resolves each required id beneath the root in declaration order. It then constructs the binding
 * or throws an error naming the first id absent from the layout, and after that the fields point
 * at fixed views.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Implements ViewBinding; getRoot returns the LinearLayout root and the other views are public
 * final fields.
 */
public final class ActivitySelectCityBinding implements ViewBinding {
  /**
   * Set from the root passed to bind, cast to LinearLayout there, and only readable through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etCitySearch;

  @NonNull
  public final ImageView imgDel;

  @NonNull
  public final LinearLayout llAddLocateCity;

  @NonNull
  public final LinearLayout llCurrentLocation;

  @NonNull
  public final RecyclerView recyclerSearchCity;

  @NonNull
  public final RecyclerView recyclerSelectCity;

  @NonNull
  public final RelativeLayout relSearchNoResult;

  @NonNull
  public final RelativeLayout relSearchResultTip;

  /**
   * Typed as plain View, so bind does no cast for it and any view class under this id is accepted.
   */
  @NonNull
  public final View statusBarSelectCity;

  @NonNull
  public final TextView tvAddLocateCity;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvRelocate;

  @NonNull
  public final TextView tvResultTip;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewSearch;

  @NonNull
  public final LinearLayout viewSearchCity;

  @NonNull
  public final LinearLayout viewSelectCity;

  /**
   * Private, so bind is the only route to an instance, and it supplies every view only after its
   * null check.
   */
  private ActivitySelectCityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull ImageView btnBack,
      @NonNull EditText etCitySearch, @NonNull ImageView imgDel,
      @NonNull LinearLayout llAddLocateCity, @NonNull LinearLayout llCurrentLocation,
      @NonNull RecyclerView recyclerSearchCity, @NonNull RecyclerView recyclerSelectCity,
      @NonNull RelativeLayout relSearchNoResult, @NonNull RelativeLayout relSearchResultTip,
      @NonNull View statusBarSelectCity, @NonNull TextView tvAddLocateCity,
      @NonNull TextView tvCurrentLocation, @NonNull TextView tvRelocate,
      @NonNull TextView tvResultTip, @NonNull TextView tvSearchCancel, @NonNull TextView tvSkip,
      @NonNull TextView tvTitle, @NonNull LinearLayout viewSearch,
      @NonNull LinearLayout viewSearchCity, @NonNull LinearLayout viewSelectCity) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnBack = btnBack;
    this.etCitySearch = etCitySearch;
    this.imgDel = imgDel;
    this.llAddLocateCity = llAddLocateCity;
    this.llCurrentLocation = llCurrentLocation;
    this.recyclerSearchCity = recyclerSearchCity;
    this.recyclerSelectCity = recyclerSelectCity;
    this.relSearchNoResult = relSearchNoResult;
    this.relSearchResultTip = relSearchResultTip;
    this.statusBarSelectCity = statusBarSelectCity;
    this.tvAddLocateCity = tvAddLocateCity;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvRelocate = tvRelocate;
    this.tvResultTip = tvResultTip;
    this.tvSearchCancel = tvSearchCancel;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
    this.viewSearch = viewSearch;
    this.viewSearchCity = viewSearchCity;
    this.viewSelectCity = viewSelectCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the inflater has no container to derive the
   * root's layout parameters from.
   */
  @NonNull
  public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because attaching during inflation returns the parent rather
    // than the layout root that bind must search.
    View root = inflater.inflate(R.layout.activity_select_city, parent, false);
    // When this flag is true the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a failed lookup leaves the root already inside
    // the parent.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id and keeps the references found, so
   * later layout changes do not update these fields.
   */
  @NonNull
  public static ActivitySelectCityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Every failed lookup breaks out of this block, skipping the return, so the throw below sees
    // id set to the lookup that failed. For instance, if action_bar and btn_back are found but
    // et_city_search is not, id is R.id.et_city_search and none of the remaining ids are looked
    // up.
    missingId: {
      id = R.id.action_bar;
      // The cast assumes this id is declared as a RelativeLayout; a different view type under the
      // id throws ClassCastException instead of the missing-view error.
      RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = (ImageView) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.et_city_search;
      EditText etCitySearch = (EditText) rootView.findViewById(id);
      if (etCitySearch == null) {
        break missingId;
      }

      id = R.id.img_del;
      ImageView imgDel = (ImageView) rootView.findViewById(id);
      if (imgDel == null) {
        break missingId;
      }

      id = R.id.ll_add_locate_city;
      LinearLayout llAddLocateCity = (LinearLayout) rootView.findViewById(id);
      if (llAddLocateCity == null) {
        break missingId;
      }

      id = R.id.ll_current_location;
      LinearLayout llCurrentLocation = (LinearLayout) rootView.findViewById(id);
      if (llCurrentLocation == null) {
        break missingId;
      }

      id = R.id.recycler_search_city;
      RecyclerView recyclerSearchCity = (RecyclerView) rootView.findViewById(id);
      if (recyclerSearchCity == null) {
        break missingId;
      }

      id = R.id.recycler_select_city;
      RecyclerView recyclerSelectCity = (RecyclerView) rootView.findViewById(id);
      if (recyclerSelectCity == null) {
        break missingId;
      }

      id = R.id.rel_search_no_result;
      RelativeLayout relSearchNoResult = (RelativeLayout) rootView.findViewById(id);
      if (relSearchNoResult == null) {
        break missingId;
      }

      id = R.id.rel_search_result_tip;
      RelativeLayout relSearchResultTip = (RelativeLayout) rootView.findViewById(id);
      if (relSearchResultTip == null) {
        break missingId;
      }

      id = R.id.status_bar_select_city;
      // No cast here, unlike the other lookups, because the field is declared as plain View.
      View statusBarSelectCity = rootView.findViewById(id);
      if (statusBarSelectCity == null) {
        break missingId;
      }

      id = R.id.tv_add_locate_city;
      TextView tvAddLocateCity = (TextView) rootView.findViewById(id);
      if (tvAddLocateCity == null) {
        break missingId;
      }

      id = R.id.tv_current_location;
      TextView tvCurrentLocation = (TextView) rootView.findViewById(id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tv_relocate;
      TextView tvRelocate = (TextView) rootView.findViewById(id);
      if (tvRelocate == null) {
        break missingId;
      }

      id = R.id.tv_result_tip;
      TextView tvResultTip = (TextView) rootView.findViewById(id);
      if (tvResultTip == null) {
        break missingId;
      }

      id = R.id.tv_search_cancel;
      TextView tvSearchCancel = (TextView) rootView.findViewById(id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = (TextView) rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_search;
      LinearLayout viewSearch = (LinearLayout) rootView.findViewById(id);
      if (viewSearch == null) {
        break missingId;
      }

      id = R.id.view_search_city;
      LinearLayout viewSearchCity = (LinearLayout) rootView.findViewById(id);
      if (viewSearchCity == null) {
        break missingId;
      }

      id = R.id.view_select_city;
      LinearLayout viewSelectCity = (LinearLayout) rootView.findViewById(id);
      if (viewSelectCity == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast means bind requires a LinearLayout root
      // and throws ClassCastException for any other.
      return new ActivitySelectCityBinding((LinearLayout) rootView, actionBar, btnBack, etCitySearch,
          imgDel, llAddLocateCity, llCurrentLocation, recyclerSearchCity, recyclerSelectCity,
          relSearchNoResult, relSearchResultTip, statusBarSelectCity, tvAddLocateCity,
          tvCurrentLocation, tvRelocate, tvResultTip, tvSearchCancel, tvSkip, tvTitle, viewSearch,
          viewSearchCity, viewSelectCity);
    }
    // Converts the numeric id into its package:type/entry resource name so the message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
