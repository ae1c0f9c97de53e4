/*
 * Gives typed access to the views of the alert_time_picker_dialog layout, whose root must be a
 * LinearLayout. inflate inflates the layout and passes its root to bind, which finds eight views
 * by id in a fixed order and hands them to the private constructor. The first id not found ends
 * the search with a NullPointerException naming it. Nothing here sets picker values or listeners.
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

import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;

public final class AlertTimePickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ClockTinyNumberPicker hourWheel;

  @NonNull
  public final ClockTinyNumberPicker minuteWheel;

  @NonNull
  public final ImageView titleClose;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Fields take shorter names than the popup_ ids the parameters follow, so popupContentWheelHour
   * becomes hourWheel and popupContentWheelMinute becomes minuteWheel. bind must pass its
   * arguments in this order.
   */
  private AlertTimePickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popupButtonCancel, @NonNull TextView popupButtonConfirm,
      @NonNull LinearLayout popupContentLayout, @NonNull ClockTinyNumberPicker popupContentWheelHour,
      @NonNull ClockTinyNumberPicker popupContentWheelMinute, @NonNull ImageView popupTitleClose,
      @NonNull RelativeLayout popupTitleLayout, @NonNull TextView popupTitleText) {
    this.rootView = rootView;
    this.cancelButton = popupButtonCancel;
    this.confirmButton = popupButtonConfirm;
    this.contentLayout = popupContentLayout;
    this.hourWheel = popupContentWheelHour;
    this.minuteWheel = popupContentWheelMinute;
    this.titleClose = popupTitleClose;
    this.titleLayout = popupTitleLayout;
    this.titleText = popupTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertTimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent shape the layout
    // params. addView attaches instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_time_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTimePickerDialogBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // If popup_button_cancel is missing, the error names it even when later ids are missing too,
      // since their lookups never run.
      id = R.id.popup_button_cancel;
      TextView popupButtonCancel = rootView.findViewById(id);
      if (popupButtonCancel == null) {
        break missingId;
      }

      id = R.id.popup_button_confirm;
      TextView popupButtonConfirm = rootView.findViewById(id);
      if (popupButtonConfirm == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      LinearLayout popupContentLayout = rootView.findViewById(id);
      if (popupContentLayout == null) {
        break missingId;
      }

      id = R.id.popup_content_wheel_hour;
      ClockTinyNumberPicker popupContentWheelHour = rootView.findViewById(id);
      if (popupContentWheelHour == null) {
        break missingId;
      }

      id = R.id.popup_content_wheel_minute;
      ClockTinyNumberPicker popupContentWheelMinute = rootView.findViewById(id);
      if (popupContentWheelMinute == null) {
        break missingId;
      }

      id = R.id.popup_title_close;
      ImageView popupTitleClose = rootView.findViewById(id);
      if (popupTitleClose == null) {
        break missingId;
      }

      id = R.id.popup_title_layout;
      RelativeLayout popupTitleLayout = rootView.findViewById(id);
      if (popupTitleLayout == null) {
        break missingId;
      }

      id = R.id.popup_title_text;
      TextView popupTitleText = rootView.findViewById(id);
      if (popupTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even though all
      // eight lookups passed.
      return new AlertTimePickerDialogBinding((LinearLayout) rootView, popupButtonCancel,
          popupButtonConfirm, popupContentLayout, popupContentWheelHour, popupContentWheelMinute,
          popupTitleClose, popupTitleLayout, popupTitleText);
    }
    // Reached only through a break, with id holding the failed lookup's id. getResourceName
    // expands that id to a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
