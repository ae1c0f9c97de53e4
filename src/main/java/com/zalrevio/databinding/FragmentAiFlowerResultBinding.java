/*
 * Binds the fragment_ai_flower_result layout to fourteen typed views under a ConstraintLayout
 * root. Both inflate methods funnel into bind, which resolves the ids one after another. bind
 * throws a NullPointerException naming the first id not found. Otherwise it passes every view to
 * the private constructor, so a built instance has no null fields. getRoot returns the root that
 * bind was given.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.aiflower.view.AiFlowerScoreCardView;
import com.zalrevio.module.weather.aiflower.view.AiFlowerTagsView;

/**
 * Binding for fragment_ai_flower_result with a ConstraintLayout root. The layout must declare
 * scoreCardView and tagsView with exactly these custom classes, or subclasses of them, for bind to
 * succeed.
 */
public final class FragmentAiFlowerResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds card_score_module. This FrameLayout is separate from scoreCardView, which holds
   * v_score_card.
   */
  @NonNull
  public final FrameLayout scoreContainer;

  @NonNull
  public final ConstraintLayout cardsTimelineContainer;

  @NonNull
  public final FrameLayout bottomActionLayout;

  @NonNull
  public final FrameLayout statusBarView;

  @NonNull
  public final ImageView informationIcon;

  @NonNull
  public final ImageView flowerImage;

  @NonNull
  public final LinearLayout bottomActionView;

  /**
   * Holds ll_cards. llCardsContainer holds ll_cards_container, a distinct view, so the two are
   * easy to swap by mistake.
   */
  @NonNull
  public final LinearLayout moduleContainer;

  @NonNull
  public final LinearLayout llCardsContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAiHint;

  @NonNull
  public final TextView bottomActionText;

  @NonNull
  public final AiFlowerScoreCardView scoreCardView;

  @NonNull
  public final AiFlowerTagsView tagsView;

  /**
   * Maps ids to differently named fields: cardScoreModule to scoreContainer, flBtnContainer to
   * bottomActionLayout, flTopBarBg to statusBarView, ivAiInfo to informationIcon, ivPlant to
   * flowerImage, llCapture to bottomActionView, llCards to moduleContainer, tvCaptureAction to
   * bottomActionText, vScoreCard to scoreCardView and vTags to tagsView.
   */
  private FragmentAiFlowerResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cardScoreModule,
      @NonNull ConstraintLayout cardsTimelineContainer, @NonNull FrameLayout flBtnContainer,
      @NonNull FrameLayout flTopBarBg, @NonNull ImageView ivAiInfo, @NonNull ImageView ivPlant,
      @NonNull LinearLayout llCapture, @NonNull LinearLayout llCards,
      @NonNull LinearLayout llCardsContainer, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAiHint, @NonNull TextView tvCaptureAction,
      @NonNull AiFlowerScoreCardView vScoreCard, @NonNull AiFlowerTagsView vTags) {
    this.rootView = rootView;
    this.scoreContainer = cardScoreModule;
    this.cardsTimelineContainer = cardsTimelineContainer;
    this.bottomActionLayout = flBtnContainer;
    this.statusBarView = flTopBarBg;
    this.informationIcon = ivAiInfo;
    this.flowerImage = ivPlant;
    this.bottomActionView = llCapture;
    this.moduleContainer = llCards;
    this.llCardsContainer = llCardsContainer;
    this.scrollView = scrollView;
    this.tvAiHint = tvAiHint;
    this.bottomActionText = tvCaptureAction;
    this.scoreCardView = vScoreCard;
    this.tagsView = vTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiFlowerResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFlowerResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the root itself without attaching it. A non-null parent
    // still supplies layout params for the root, and attachment follows below.
    View root = inflater.inflate(R.layout.fragment_ai_flower_result, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFlowerResultBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that was missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, if both ll_cards and
      // v_tags are absent, the message names ll_cards, and v_tags is reported only after ll_cards
      // is restored.
      id = R.id.card_score_module;
      FrameLayout cardScoreModule = rootView.findViewById(id);
      if (cardScoreModule == null) {
        break missingId;
      }

      id = R.id.cards_timeline_container;
      ConstraintLayout cardsTimelineContainer = rootView.findViewById(id);
      if (cardsTimelineContainer == null) {
        break missingId;
      }

      id = R.id.fl_btn_container;
      FrameLayout flBtnContainer = rootView.findViewById(id);
      if (flBtnContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_bar_bg;
      FrameLayout flTopBarBg = rootView.findViewById(id);
      if (flTopBarBg == null) {
        break missingId;
      }

      id = R.id.iv_ai_info;
      ImageView ivAiInfo = rootView.findViewById(id);
      if (ivAiInfo == null) {
        break missingId;
      }

      id = R.id.iv_plant;
      ImageView ivPlant = rootView.findViewById(id);
      if (ivPlant == null) {
        break missingId;
      }

      id = R.id.ll_capture;
      LinearLayout llCapture = rootView.findViewById(id);
      if (llCapture == null) {
        break missingId;
      }

      id = R.id.ll_cards;
      LinearLayout llCards = rootView.findViewById(id);
      if (llCards == null) {
        break missingId;
      }

      id = R.id.ll_cards_container;
      LinearLayout llCardsContainer = rootView.findViewById(id);
      if (llCardsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Must be a NestedScrollView. A plain ScrollView under scroll_view fails with a
      // ClassCastException at this assignment.
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_ai_hint;
      TextView tvAiHint = rootView.findViewById(id);
      if (tvAiHint == null) {
        break missingId;
      }

      id = R.id.tv_capture_action;
      TextView tvCaptureAction = rootView.findViewById(id);
      if (tvCaptureAction == null) {
        break missingId;
      }

      id = R.id.v_score_card;
      AiFlowerScoreCardView vScoreCard = rootView.findViewById(id);
      if (vScoreCard == null) {
        break missingId;
      }

      id = R.id.v_tags;
      AiFlowerTagsView vTags = rootView.findViewById(id);
      if (vTags == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast throws if the layout root is
      // not a ConstraintLayout.
      return new FragmentAiFlowerResultBinding((ConstraintLayout) rootView, cardScoreModule,
          cardsTimelineContainer, flBtnContainer, flTopBarBg, ivAiInfo, ivPlant, llCapture, llCards,
          llCardsContainer, scrollView, tvAiHint, tvCaptureAction, vScoreCard, vTags);
    }
    // Converts the missing numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
