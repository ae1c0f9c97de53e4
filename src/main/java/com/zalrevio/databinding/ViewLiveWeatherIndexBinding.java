/*
 * Binds R.layout.view_live_weather_index, a LinearLayout tree that holds nine views callers use,
 * among them a ViewPager, a RecyclerView and two dot views. inflate inflates the layout without
 * attaching, adds it to the parent only on request, and passes the result to bind. bind checks the
 * nine ids in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * Only a complete lookup reaches the private constructor, so every public field is non-null. A
 * binding holds final view references and nothing else.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.R;

/**
 * Binds R.layout.view_live_weather_index: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewLiveWeatherIndexBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the same object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dotContainer;

  /**
   * Plain View, like dotTwo, so only View methods are available on either without a cast.
   */
  @NonNull
  public final View dotOne;

  @NonNull
  public final View dotTwo;

  @NonNull
  public final LinearLayout expandContainer;

  /**
   * Typed as the androidx ViewPager, so the layout's view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final ViewPager pageViewPager;

  @NonNull
  public final LinearLayout slideContainer;

  @NonNull
  public final LinearLayout slidePageContainer;

  /**
   * Held as a RecyclerView so an adapter can be set straight on the field.
   */
  @NonNull
  public final RecyclerView slideRecyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so bind is the only way in and a null argument cannot occur.
   */
  private ViewLiveWeatherIndexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dotContainer,
      @NonNull View dotOne,
      @NonNull View dotTwo,
      @NonNull LinearLayout expandContainer,
      @NonNull ViewPager pageViewPager,
      @NonNull LinearLayout slideContainer,
      @NonNull LinearLayout slidePageContainer,
      @NonNull RecyclerView slideRecyclerView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.dotContainer = dotContainer;
    this.dotOne = dotOne;
    this.dotTwo = dotTwo;
    this.expandContainer = expandContainer;
    this.pageViewPager = pageViewPager;
    this.slideContainer = slideContainer;
    this.slidePageContainer = slidePageContainer;
    this.slideRecyclerView = slideRecyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWeatherIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and ends up attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWeatherIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; the parent only shapes its
    // layout params here.
    View root = inflater.inflate(R.layout.view_live_weather_index, parent, false);
    // A true attachToParent with a null parent would make addView fail, so the two must be passed
    // together.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so the views may sit at any depth
   * below the root.
   */
  @NonNull
  public static ViewLiveWeatherIndexBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order matters only for the message: if both dot_one and title_view are absent, the break
      // at dot_one is taken first and the exception names dot_one.
      id = R.id.dot_container;
      LinearLayout dotContainer = rootView.findViewById(id);
      if (dotContainer == null) {
        break missingId;
      }

      id = R.id.dot_one;
      View dotOne = rootView.findViewById(id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.dot_two;
      View dotTwo = rootView.findViewById(id);
      if (dotTwo == null) {
        break missingId;
      }

      id = R.id.expand_container;
      LinearLayout expandContainer = rootView.findViewById(id);
      if (expandContainer == null) {
        break missingId;
      }

      id = R.id.page_view_pager;
      ViewPager pageViewPager = rootView.findViewById(id);
      if (pageViewPager == null) {
        break missingId;
      }

      id = R.id.slide_container;
      LinearLayout slideContainer = rootView.findViewById(id);
      if (slideContainer == null) {
        break missingId;
      }

      id = R.id.slide_page_container;
      LinearLayout slidePageContainer = rootView.findViewById(id);
      if (slidePageContainer == null) {
        break missingId;
      }

      id = R.id.slide_recycler_view;
      RecyclerView slideRecyclerView = rootView.findViewById(id);
      if (slideRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all nine lookups are non-null; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ViewLiveWeatherIndexBinding((LinearLayout) rootView, dotContainer, dotOne, dotTwo, expandContainer, pageViewPager, slideContainer, slidePageContainer, slideRecyclerView, titleView);
    }
    // getResourceName renders the id as package:type/entry, which becomes the readable part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
