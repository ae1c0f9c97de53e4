/*
 * Binds the one_day_fragment layout. inflate builds the tree and passes its root to bind, which
 * looks up an OneDayListView, an included error layout and a PtrFrameLayout, in that order. bind
 * throws, naming the first ID that is missing. The included layout is wrapped in its own
 * MainPageErrorBinding, so this binding holds that nested binding rather than a plain view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.OneDayListView;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;

public final class OneDayFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final OneDayListView listView;

  /**
   * Nested binding for the included layout; the views inside it are reached through this object.
   */
  @NonNull
  public final MainPageErrorBinding mainPageError;

  @NonNull
  public final PtrFrameLayout pullRefresh;

  private OneDayFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull OneDayListView lvOneDay, @NonNull MainPageErrorBinding mainPageError,
      @NonNull PtrFrameLayout ptrOneDay) {
    this.root = rootView;
    this.listView = lvOneDay;
    this.mainPageError = mainPageError;
    this.pullRefresh = ptrOneDay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static OneDayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneDayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.one_day_fragment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneDayFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lv_one_day;
      OneDayListView lvOneDay = rootView.findViewById(id);
      if (lvOneDay == null) {
        break missingId;
      }

      id = R.id.main_page_error;
      // Only the included layout's root is needed here, so it is fetched as a plain View.
      View mainPageError = rootView.findViewById(id);
      if (mainPageError == null) {
        break missingId;
      }
      // Whatever MainPageErrorBinding.bind does with the included view happens before ptr_one_day
      // is checked, and any exception it raises propagates from here.
      MainPageErrorBinding binding_mainPageError = MainPageErrorBinding.bind(mainPageError);

      id = R.id.ptr_one_day;
      PtrFrameLayout ptrOneDay = rootView.findViewById(id);
      if (ptrOneDay == null) {
        break missingId;
      }

      return new OneDayFragmentBinding((RelativeLayout) rootView, lvOneDay,
          binding_mainPageError, ptrOneDay);
    }
    // id names the first missing one of lv_one_day, main_page_error and ptr_one_day; the later
    // lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
