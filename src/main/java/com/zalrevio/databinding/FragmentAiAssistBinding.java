/*
 * Wraps the fragment_ai_assist view tree and gives typed access to its twelve named views: an
 * action bar, splash, loading and init-error views, the message recycler, two containers and
 * several plain views. Both inflate overloads reach bind, which finds each id in a fixed order and
 * constructs the binding only when all twelve exist, so callers can read any field without null
 * checks for as long as they hold the binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aiassist.view.AIAssistInitErrorView;
import com.zalrevio.aiassist.view.AIAssistLoadingView;
import com.zalrevio.aiassist.view.AIAssistSplashView;
import com.zalrevio.aiassist.view.actionbar.AIAssistActionBar;

/**
 * Binds R.layout.fragment_ai_assist: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiAssistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Four fields use project view classes (action bar, init error, loading, splash); bind casts
   * each found view to these types, so a layout that gives one of these ids to a different class
   * fails with ClassCastException.
   */
  @NonNull
  public final AIAssistActionBar actionBar;

  /**
   * Views typed only as View expose just the base View API; code that needs a subtype must cast.
   */
  @NonNull
  public final View backView;

  @NonNull
  public final LinearLayout chatContainer;

  @NonNull
  public final View closeView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AIAssistInitErrorView initErrorView;

  @NonNull
  public final AIAssistLoadingView initLoadingView;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final View scrollToBottomView;

  @NonNull
  public final AIAssistSplashView splashView;

  @NonNull
  public final View statementView;

  @NonNull
  public final View statusBarView;

  /**
   * Twelve child parameters are matched by position; several are plain Views, so swapping two in
   * the call from bind still compiles but binds the wrong views.
   */
  private FragmentAiAssistBinding(@NonNull LinearLayout rootView,
      @NonNull AIAssistActionBar actionBar,
      @NonNull View backView,
      @NonNull LinearLayout chatContainer,
      @NonNull View closeView,
      @NonNull LinearLayout contentContainer,
      @NonNull AIAssistInitErrorView initErrorView,
      @NonNull AIAssistLoadingView initLoadingView,
      @NonNull RecyclerView messageRecyclerView,
      @NonNull View scrollToBottomView,
      @NonNull AIAssistSplashView splashView,
      @NonNull View statementView,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.backView = backView;
    this.chatContainer = chatContainer;
    this.closeView = closeView;
    this.contentContainer = contentContainer;
    this.initErrorView = initErrorView;
    this.initLoadingView = initLoadingView;
    this.messageRecyclerView = messageRecyclerView;
    this.scrollToBottomView = scrollToBottomView;
    this.splashView = splashView;
    this.statementView = statementView;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiAssistBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the root's layout_ attributes get no LayoutParams until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is hard-coded so the inflater returns the new root itself rather than the parent; the
    // flag is honoured by the addView call, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_ai_assist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiAssistBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The ids are checked in alphabetical order of name, which is also the order of the
      // constructor's parameters; a missing view is reported by the first failing id in this
      // order, so splash_view is reported before statement_view when both are absent.
      id = R.id.action_bar;
      AIAssistActionBar actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back_view;
      View backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.chat_container;
      LinearLayout chatContainer = rootView.findViewById(id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.init_error_view;
      AIAssistInitErrorView initErrorView = rootView.findViewById(id);
      if (initErrorView == null) {
        break missingId;
      }

      id = R.id.init_loading_view;
      AIAssistLoadingView initLoadingView = rootView.findViewById(id);
      if (initLoadingView == null) {
        break missingId;
      }

      id = R.id.message_recycler_view;
      RecyclerView messageRecyclerView = rootView.findViewById(id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_to_bottom_view;
      View scrollToBottomView = rootView.findViewById(id);
      if (scrollToBottomView == null) {
        break missingId;
      }

      id = R.id.splash_view;
      AIAssistSplashView splashView = rootView.findViewById(id);
      if (splashView == null) {
        break missingId;
      }

      id = R.id.statement_view;
      View statementView = rootView.findViewById(id);
      if (statementView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; bind on another View type, even one
      // containing all twelve ids, throws ClassCastException here.
      return new FragmentAiAssistBinding((LinearLayout) rootView, actionBar, backView, chatContainer, closeView, contentContainer, initErrorView, initLoadingView, messageRecyclerView, scrollToBottomView, splashView, statementView, statusBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
