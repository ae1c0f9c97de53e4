/*
 * Finds three required views under a LinearLayout root, an AIAssistHumVisView and two text views,
 * and holds them in final fields. inflate always goes through bind, so a binding never exists with
 * one of these views missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aiassist.view.AIAssistHumVisView;

/**
 * Binds R.layout.view_ai_assist_card_weather_index: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistCardWeatherIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an AIAssistHumVisView or a subclass under R.id.hum_vis_view.
   */
  @NonNull
  public final AIAssistHumVisView humVisView;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvTitle;

  private ViewAiAssistCardWeatherIndexBinding(@NonNull LinearLayout rootView,
      @NonNull AIAssistHumVisView humVisView,
      @NonNull TextView tvIntroduction,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.humVisView = humVisView;
    this.tvIntroduction = tvIntroduction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistCardWeatherIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistCardWeatherIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_assist_card_weather_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistCardWeatherIndexBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.hum_vis_view;
      // Lookups run in field order, and the first null ends the block, so later ids are not
      // searched.
      AIAssistHumVisView humVisView = rootView.findViewById(id);
      if (humVisView == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // Other layouts here also use R.id.tv_title, but findViewById only searches this tree, so a
      // view from another layout cannot match.
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root last means a missing child is reported before a wrong root type.
      return new ViewAiAssistCardWeatherIndexBinding((LinearLayout) rootView, humVisView, tvIntroduction, tvTitle);
    }
    // Example: if tv_introduction is absent, id holds R.id.tv_introduction, and getResourceName
    // resolves it to a package:type/entry string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
