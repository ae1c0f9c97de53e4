/*
 * Routes a navigation request to an installed map app. showMapChooser shows a toast when ThirdApp
 * lists no map packages, launches the sole app directly when there is one, and shows this dialog
 * only for two or more. The destination goes from the setters into fields, then into each row's
 * click listener when initView builds one row per non-empty package name. It also survives
 * recreation through onSaveInstanceState and onCreate. Each row's listener calls the MapNavigator
 * method matching its package and then dismisses the dialog.
 */
package com.zalrevio.module.weather.redleaf.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.databinding.DialogMapChooseBinding;
import com.zalrevio.module.thirdapp.map.navigation.MapNavigator;

/**
 * Chooser listing the installed map apps; tapping one starts navigation to the destination and
 * closes the dialog. The destination fields must be set before the dialog is shown, because
 * initView reads them; a chooser the system recreates gets them back from its saved state.
 */
public class MapChooseDialog extends BaseDialogFragment<DialogMapChooseBinding> {
    /**
     * Null until set; onCreate restores it only when the saved bundle holds a latitude.
     */
    private LatLng destinationLatLng;
    private String destinationName;

    public static void showMapChooser(Context context, LatLng latLng, String destinationName) {
        if (context == null) {
            return;
        }
        // When ThirdApp reports no map packages, the user only gets a toast and nothing opens.
        if (!CollectionUtil.isAllNotEmpty(ThirdApp.getMapAppPackages())) {
            ToastUtils.show("您的手机尚未安装地图应用");
            return;
        }
        // Exactly one package skips the chooser and goes straight to MapNavigator.navigate.
        if (ThirdApp.getMapAppPackages().size() == 1) {
            MapNavigator.navigate(ThirdApp.getMapAppPackages().get(0), latLng, destinationName);
            return;
        }
        MapChooseDialog mapChooseDialog = new MapChooseDialog();
        // Both setters must run before DialogUtil.show, since initView reads these fields when it
        // builds the rows.
        mapChooseDialog.setDestinationLatLng(latLng);
        mapChooseDialog.setDestinationName(destinationName);
        DialogUtil.show(context, mapChooseDialog);
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDestinationLatLng(LatLng destinationLatLng) {
        this.destinationLatLng = destinationLatLng;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            destinationName = savedInstanceState.getString("destination_name");
            // The latitude key marks that a destination was saved. Without this check, getDouble
            // would default to 0.0 and a missing destination would become a point at 0,0.
            if (savedInstanceState.containsKey("destination_latitude")) {
                destinationLatLng = new LatLng(savedInstanceState.getDouble("destination_latitude"),
                        savedInstanceState.getDouble("destination_longitude"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The name is written even when null, but the coordinates are written only for a non-null
        // LatLng, which matches the containsKey check in onCreate.
        outState.putString("destination_name", destinationName);
        if (destinationLatLng != null) {
            outState.putDouble("destination_latitude", destinationLatLng.latitude);
            outState.putDouble("destination_longitude", destinationLatLng.longitude);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_map_choose;
    }

    @Override
    protected void initView() {
        setCancelable(true);
        applyWindowStyle();
        // Starts the container empty, so rows are not duplicated if initView runs again on the
        // same binding.
        ViewUtils.removeAllChildViews(binding.mapAppContainer);

        for (String packageName : ThirdApp.getMapAppPackages()) {
            if (!StringUtil.isNotEmpty(packageName)) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(getMapAppName(packageName));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            textView.setTextColor(ColorUtil.parseColor("#222222"));
            // The listener captures the destination values present now; a later setter call does
            // not change rows already built.
            textView.setOnClickListener(createClickListener(packageName, destinationLatLng, destinationName));
            binding.mapAppContainer.addView(textView);
            // Layout params exist only after addView, which supplies the container's params type.
            // Reading them earlier would give null, and this cast needs mapAppContainer to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.bottomMargin = DensityUtil.dpToPx(23);
            textView.setLayoutParams(params);
        }
        binding.mapAppContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        binding.tvCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * Only these three package names get a label; any other name gets "", so its row shows no
     * text.
     */
    public String getMapAppName(String packageName) {
        if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            return "高德地图";
        } else if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            return "百度地图";
        } else if (TextUtils.equals(packageName, "com.tencent.map")) {
            return "腾讯地图";
        }
        return "";
    }

    /**
     * Uses the same package list as getMapAppName; a package outside it gets a null listener, and
     * its row does nothing when tapped.
     */
    public View.OnClickListener createClickListener(String packageName, LatLng latLng, String address) {
        if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            return v -> navigateWithAmap(latLng, address, v);
        } else if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            return v -> navigateWithBaidu(latLng, address, v);
        } else if (TextUtils.equals(packageName, "com.tencent.map")) {
            return v -> navigateWithTencent(latLng, address, v);
        }
        return null;
    }

    private void navigateWithAmap(LatLng latLng, String address, View view) {
        MapNavigator.navigateByAmap(latLng, address);
        dismiss();
    }

    private void navigateWithBaidu(LatLng latLng, String address, View view) {
        MapNavigator.navigateByBaidu(latLng, address);
        dismiss();
    }

    private void navigateWithTencent(LatLng latLng, String address, View view) {
        MapNavigator.navigateByTencent(latLng, address);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background leaves the layout's own background visible, and zeroing
        // the decor padding lets the width set below apply edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.5f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Screen width less a 12dp margin on each side; on a 1080px screen at density 3 that is
        // 1080 - 36 * 2 = 1008px.
        int width = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dpToPx(12) * 2;
        params.gravity = Gravity.BOTTOM;
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        MapChooseWindowHelper.onWindowStyled();
    }

    @Override
    protected DialogMapChooseBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so container only supplies layout params.
        return DialogMapChooseBinding.inflate(inflater, container, false);
    }
}
