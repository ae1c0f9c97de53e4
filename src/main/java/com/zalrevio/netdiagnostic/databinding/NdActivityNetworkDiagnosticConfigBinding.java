/*
 * Holds direct references to the views of the network diagnostic config screen so callers skip
 * their own lookups. inflate builds R.layout.nd_activity_network_diagnostic_config and passes its
 * root to bind. bind looks up the fifteen child views by id in a fixed order and, only when every
 * one is found, builds the binding through the private constructor; otherwise it throws, so no
 * partial binding is ever returned. The fields never change after that, so one instance stays tied
 * to one inflated view tree.
 */
package com.zalrevio.netdiagnostic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.netdiagnostic.R;

/**
 * Binds R.layout.nd_activity_network_diagnostic_config: a field per view that its users reach, looked up by id once in bind.
 */
public final class NdActivityNetworkDiagnosticConfigBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind fills it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field is final and set once by the constructor, so it keeps pointing at the view
   * bind found for that id for the life of the binding.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView clearConfigButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView enableStatusText;

  @NonNull
  public final TextView autoTriggerText;

  @NonNull
  public final TextView sampleCountText;

  @NonNull
  public final TextView commonHostsText;

  @NonNull
  public final TextView appHostsText;

  @NonNull
  public final TextView appUrlsText;

  @NonNull
  public final TextView downloadUrlsText;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final TextView tracerouteText;

  /**
   * Only bind calls this, and only after every lookup returned a view, which is what keeps each
   * NonNull promise on the fields.
   */
  private NdActivityNetworkDiagnosticConfigBinding(@NonNull LinearLayout rootView,
      @NonNull View statusBarView,
      @NonNull TextView backButton,
      @NonNull TextView refreshButton,
      @NonNull TextView clearConfigButton,
      @NonNull ProgressBar loadingView,
      @NonNull ScrollView scrollView,
      @NonNull TextView enableStatusText,
      @NonNull TextView autoTriggerText,
      @NonNull TextView sampleCountText,
      @NonNull TextView commonHostsText,
      @NonNull TextView appHostsText,
      @NonNull TextView appUrlsText,
      @NonNull TextView downloadUrlsText,
      @NonNull TextView pingText,
      @NonNull TextView tracerouteText) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.backButton = backButton;
    this.refreshButton = refreshButton;
    this.clearConfigButton = clearConfigButton;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.enableStatusText = enableStatusText;
    this.autoTriggerText = autoTriggerText;
    this.sampleCountText = sampleCountText;
    this.commonHostsText = commonHostsText;
    this.appHostsText = appHostsText;
    this.appUrlsText = appUrlsText;
    this.downloadUrlsText = downloadUrlsText;
    this.pingText = pingText;
    this.tracerouteText = tracerouteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller must add getRoot() to a container itself,
   * and the root gets no layout params derived from a parent.
   */
  @NonNull
  public static NdActivityNetworkDiagnosticConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NdActivityNetworkDiagnosticConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater give the root layout params
    // matching the parent's type without adding it; the add happens below only when asked, so bind
    // always gets the layout's own root.
    View root = inflater.inflate(R.layout.nd_activity_network_diagnostic_config, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree under rootView, so each view may sit at any depth; it
   * works on any tree whose root is a LinearLayout holding these ids.
   */
  @NonNull
  public static NdActivityNetworkDiagnosticConfigBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      TextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.clear_config_button;
      TextView clearConfigButton = rootView.findViewById(id);
      if (clearConfigButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.enable_status_text;
      TextView enableStatusText = rootView.findViewById(id);
      if (enableStatusText == null) {
        break missingId;
      }

      id = R.id.auto_trigger_text;
      TextView autoTriggerText = rootView.findViewById(id);
      if (autoTriggerText == null) {
        break missingId;
      }

      id = R.id.sample_count_text;
      TextView sampleCountText = rootView.findViewById(id);
      if (sampleCountText == null) {
        break missingId;
      }

      id = R.id.common_hosts_text;
      TextView commonHostsText = rootView.findViewById(id);
      if (commonHostsText == null) {
        break missingId;
      }

      id = R.id.app_hosts_text;
      TextView appHostsText = rootView.findViewById(id);
      if (appHostsText == null) {
        break missingId;
      }

      id = R.id.app_urls_text;
      TextView appUrlsText = rootView.findViewById(id);
      if (appUrlsText == null) {
        break missingId;
      }

      id = R.id.download_urls_text;
      TextView downloadUrlsText = rootView.findViewById(id);
      if (downloadUrlsText == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = rootView.findViewById(id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.traceroute_text;
      TextView tracerouteText = rootView.findViewById(id);
      if (tracerouteText == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root view is not a LinearLayout.
      return new NdActivityNetworkDiagnosticConfigBinding((LinearLayout) rootView, statusBarView, backButton, refreshButton, clearConfigButton, loadingView, scrollView, enableStatusText, autoTriggerText, sampleCountText, commonHostsText, appHostsText, appUrlsText, downloadUrlsText, pingText, tracerouteText);
    }
    // id still holds the last id tried, the one whose lookup came back null; getResourceName gives
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
