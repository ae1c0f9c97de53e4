/*
 * Holds the views of the life-index detail layout as twenty-one public final fields plus a private
 * root. bind looks each id up under the given root in alphabetical order and stops at the first
 * one it cannot find, throwing a NullPointerException with that id's resource name. Otherwise it
 * hands all the views to the private constructor. The two inflate overloads only produce a root
 * and then call bind. There are no nested bindings, so every field is a view found directly, and
 * the root must be a LinearLayout or the final cast throws.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.widget2345.ui.widget.UILoadingView;
import com.zalrevio.R;

/**
 * Binds R.layout.fragment_life_index_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentLifeIndexDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding contract
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaNameText;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout cityLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The RecyclerView is only found here; nothing in this class gives it an adapter or a layout
   * manager, so the code using the binding has to set them.
   */
  @NonNull
  public final RecyclerView dateRecyclerView;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout fieldsContainer;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout knowledgeContainer;

  @NonNull
  public final TextView knowledgeText;

  @NonNull
  public final TextView knowledgeTitle;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final LinearLayout loadingLayout;

  /**
   * The assignment in bind casts to UILoadingView, so the layout must declare that class or a
   * subclass at R.id.refresh_layout.
   */
  @NonNull
  public final UILoadingView refreshLayout;

  @NonNull
  public final TextView reloadButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final LinearLayout shareContainer;

  /**
   * Declared as plain View, so any view class at R.id.share_footer, and likewise at share_header,
   * satisfies bind.
   */
  @NonNull
  public final View shareFooter;

  @NonNull
  public final View shareHeader;

  /**
   * Private and called only from bind. Many parameters share a type, so swapping two of them in
   * the call would still compile and would silently mix up fields.
   */
  private FragmentLifeIndexDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaNameText,
      @NonNull TextView backButton,
      @NonNull LinearLayout cityLayout,
      @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView dateRecyclerView,
      @NonNull LinearLayout detailContainer,
      @NonNull TextView detailText,
      @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout fieldsContainer,
      @NonNull ImageView iconView,
      @NonNull LinearLayout knowledgeContainer,
      @NonNull TextView knowledgeText,
      @NonNull TextView knowledgeTitle,
      @NonNull TextView levelText,
      @NonNull LinearLayout loadingLayout,
      @NonNull UILoadingView refreshLayout,
      @NonNull TextView reloadButton,
      @NonNull TextView shareButton,
      @NonNull LinearLayout shareContainer,
      @NonNull View shareFooter,
      @NonNull View shareHeader) {
    this.rootView = rootView;
    this.areaNameText = areaNameText;
    this.backButton = backButton;
    this.cityLayout = cityLayout;
    this.contentLayout = contentLayout;
    this.dateRecyclerView = dateRecyclerView;
    this.detailContainer = detailContainer;
    this.detailText = detailText;
    this.errorLayout = errorLayout;
    this.fieldsContainer = fieldsContainer;
    this.iconView = iconView;
    this.knowledgeContainer = knowledgeContainer;
    this.knowledgeText = knowledgeText;
    this.knowledgeTitle = knowledgeTitle;
    this.levelText = levelText;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.reloadButton = reloadButton;
    this.shareButton = shareButton;
    this.shareContainer = shareContainer;
    this.shareFooter = shareFooter;
    this.shareHeader = shareHeader;
  }

  /**
   * Returns the same instance on every call; the field is final and set once in the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifeIndexDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without parent LayoutParams and left detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifeIndexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent.
    // Attaching is left to addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_life_index_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both branches, after the root has been attached when that was requested.
    return bind(root);
  }

  @NonNull
  public static FragmentLifeIndexDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // id is overwritten before each search, so at a break it holds exactly the id that failed.
    // When several views are missing, only the alphabetically first is named.
    missingId: {
      id = R.id.area_name_text;
      TextView areaNameText = rootView.findViewById(id);
      if (areaNameText == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.city_layout;
      LinearLayout cityLayout = rootView.findViewById(id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_recycler_view;
      // findViewById searches the whole subtree, so this RecyclerView may sit at any depth under
      // the root; the generic result is cast on assignment.
      RecyclerView dateRecyclerView = rootView.findViewById(id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.detail_container;
      LinearLayout detailContainer = rootView.findViewById(id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.fields_container;
      LinearLayout fieldsContainer = rootView.findViewById(id);
      if (fieldsContainer == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.knowledge_container;
      LinearLayout knowledgeContainer = rootView.findViewById(id);
      if (knowledgeContainer == null) {
        break missingId;
      }

      id = R.id.knowledge_text;
      TextView knowledgeText = rootView.findViewById(id);
      if (knowledgeText == null) {
        break missingId;
      }

      id = R.id.knowledge_title;
      TextView knowledgeTitle = rootView.findViewById(id);
      if (knowledgeTitle == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // A view of another class at this id fails with ClassCastException on assignment, not
      // through the missing-view exception below.
      UILoadingView refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reload_button;
      TextView reloadButton = rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = rootView.findViewById(id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.share_footer;
      View shareFooter = rootView.findViewById(id);
      if (shareFooter == null) {
        break missingId;
      }

      id = R.id.share_header;
      View shareHeader = rootView.findViewById(id);
      if (shareHeader == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new FragmentLifeIndexDetailBinding((LinearLayout) rootView, areaNameText, backButton, cityLayout, contentLayout, dateRecyclerView, detailContainer, detailText, errorLayout, fieldsContainer, iconView, knowledgeContainer, knowledgeText, knowledgeTitle, levelText, loadingLayout, refreshLayout, reloadButton, shareButton, shareContainer, shareFooter, shareHeader);
    }
    // getResourceName returns package:type/entry, so a missing share_header gives a message ending
    // in ":id/share_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
