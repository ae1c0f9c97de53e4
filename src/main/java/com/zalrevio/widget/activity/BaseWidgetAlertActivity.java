/*
 * Runs the screen that sets up a home-screen widget. It shows a preview, the chosen area or areas
 * and a transparency slider, and stores the choices in PrefsStore under keys that begin with the
 * code a subclass returns from getWidgetCode. onCreate picks one of two layouts. The setting
 * layout saves each change at once; the add layout holds alpha and area picks in fields until
 * confirm calls savePendingSelections. Saves notify WidgetManager when widgetStyle is set, and
 * finishWithSave returns RESULT_OK with the widget id. Most handlers first check policy agreement
 * and otherwise show the tourist guide.
 */
package com.zalrevio.widget.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseFixActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.widget.ColorFilterImageView;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.R;
import com.zalrevio.widget.dialog.CitySelectDialog;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.location.WidgetLocationHelper;
import com.zalrevio.widget.presenter.WidgetManager;

import java.util.ArrayList;

public abstract class BaseWidgetAlertActivity extends BaseFixActivity {
    /**
     * Read from the launching intent. It is INVALID_APPWIDGET_ID when the extra is missing, stays
     * 0 when the intent has no extras at all, and is sent back in setWidgetResult.
     */
    private int appWidgetId;
    /**
     * Comes from the WIDGET_STYLE extra and is an empty string when that extra is missing. When
     * non-empty it helps choose the setting layout, selects the setWidgetPage event page and turns
     * on WidgetManager notifications after saves.
     */
    protected String widgetStyle;
    /**
     * True while the add layout is shown. In that mode picks are staged and written only on
     * confirm; false means each change is saved at once.
     */
    protected boolean isAddMode = false;
    private RelativeLayout widgetBgLayout;
    private ImageView widgetBgImage;
    private TextView cityText;
    private TextView cityText2;
    private View cancelView;
    private View confirmView;
    private SeekBar alphaSeekBar;
    private TextView alphaText;
    private View addWidgetView;
    private LinearLayout wallpaperLayout;
    private ColorFilterImageView backImage;
    private CitySelectDialog citySelectDialog;
    private TextView areaText;    //  地区number
    private ConstraintLayout cityOneArea;
    private ConstraintLayout cityTwoArea;
    private View cityBgView, titleLayout, settingView;
    private FrameLayout exampleLayout;

    /**
     * Transparency percent in the seek bar's range. updateCityText replaces the 50 with the stored
     * value; in add mode each slider release replaces it again, and confirm writes it.
     */
    private int alpha = 50;

    /**
     * Staged picks, written only by savePendingSelections on confirm. The reads in getCityToShow
     * and updateCityText still write slots directly through saveSelectedArea.
     */
    private DBMenuArea selectedArea1;    //  待保存第一个城市
    /**
     * In add mode setPendingArea fills these from the city dialog, and savePendingSelections
     * writes each non-null one to its slot. Null means nothing is staged for that slot.
     */
    private DBMenuArea selectedArea2;    //  待保存第二个城市

    /**
     * Every stored key starts with this code, and onCreate and findViews use it to pick the
     * preview, the background and which controls are visible.
     */
    protected abstract String getWidgetCode();

    private Drawable defaultBackground() {
        return getResources().getDrawable(R.drawable.common_widget_bg);
    }

    /**
     * Reads the stored area for this widget and formats it. As a side effect it writes the area
     * back into slot 1 through saveSelectedArea, which also notifies WidgetManager when a style is
     * set. It returns null when no area is stored, and the caller then leaves the label unchanged.
     */
    private String getCityToShow() {
        DBMenuArea area = WidgetDataHelper.getWidgetArea(getWidgetCode());
        if (area == null) {
            return null;
        }
        String cityDisplay = area.getWidgetDisplayedName();
        // An area from location is shown wrapped, so a located area named X reads as 我的位置（X）.
        if (area.isLocation()) {
            cityDisplay = "我的位置（" + cityDisplay + "）";
        }
        saveSelectedArea(1, area);
        return cityDisplay;
    }

    /**
     * Reads the key "<code>_alpha", for example "Widget4x3_alpha". When nothing is stored it falls
     * back to WidgetConfig.getWidgetHeight for the same code.
     */
    private int getPreAlpha() {
        return PrefsStore.getInstance().getInt(getWidgetCode() + "_alpha",
                WidgetConfig.getWidgetHeight(getWidgetCode()));
    }

    /**
     * Starts this app's launcher activity in a new task. A null launch intent starts nothing, and
     * any exception is only printed.
     */
    private void launchApp() {
        String packageName = getPackageName();
        Intent intent;
        try {
            intent = getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the slider and the city labels from stored data. findViews must already have run,
     * because this uses the seek bar, the preview background and the city TextViews.
     * onLocationResult also calls it so a newly stored area is shown.
     */
    private void updateCityText() {
        alpha = getPreAlpha();
        // A changed progress value fires onProgressChanged, which also updates the preview and the
        // percent label.
        alphaSeekBar.setProgress(alpha);
        applyAlphaToBackground(alpha);

        // The two-area widget reads a list: index 0 fills slot 1, and index 1 fills slot 2 only
        // when the list holds more than one entry. Each area shown is also written back to its
        // slot. Every other widget shows a single area.
        if ("Widget4x2Areas".equals(getWidgetCode())) {
            ArrayList<DBMenuArea> selectedArea = WidgetDataHelper.getSelectedAreas();
            if (CollectionUtil.isAllNotEmpty(selectedArea)) {
                DBMenuArea area1 = selectedArea.get(0);
                if (area1 != null) {
                    String area1Str = area1.getWidgetDisplayedName();
                    if (area1.isLocation()) {
                        area1Str = "我的位置（" + area1Str + "）";
                    }
                    if (StringUtil.isNotEmpty(area1Str)) {
                        cityText.setText(area1Str);
                        saveSelectedArea(1, area1);
                    }
                }
                if (selectedArea.size() > 1) {
                    DBMenuArea area2 = selectedArea.get(1);
                    if (area2 != null) {
                        String area2Str = area2.getWidgetDisplayedName();
                        if (area2.isLocation()) {
                            area2Str = "我的位置（" + area2Str + "）";
                        }
                        if (StringUtil.isNotEmpty(area2Str)) {
                            cityText2.setText(area2Str);
                            saveSelectedArea(2, area2);
                        }
                    }
                }
            }
        } else {
            String areaShow = getCityToShow();
            if (StringUtil.isNotEmpty(areaShow)) {
                cityText.setText(areaShow);
            }
        }
    }

    /**
     * 使用教程
     */
    private void tutorial(View view) {
        // Uses the same gate as the other handlers: without policy agreement the tourist guide
        // opens instead of the introduction page.
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            onEvent("useTutorial");
            MainServiceFacade.goToWidgetIntroductionActivity(this);
        } else {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    /**
     * Binds views from whichever layout onCreate set, so it must run after setContentView. Both
     * layouts need every id looked up here. The city labels show 无 until updateCityText fills
     * them.
     */
    private void findViews() {
        titleLayout = findViewById(R.id.rl_title);
        widgetBgLayout = findViewById(R.id.rl_widget_bg);
        widgetBgImage = findViewById(R.id.iv_widget_bg);
        cityText = findViewById(R.id.tv_city);
        cityText2 = findViewById(R.id.tv_city2);
        alphaSeekBar = findViewById(R.id.tran_seekBar);
        alphaText = findViewById(R.id.tran_detail);
        addWidgetView = findViewById(R.id.view_add_widget);
        wallpaperLayout = findViewById(R.id.rl_wallpaper_bg);
        backImage = findViewById(R.id.iv_back);
        cityOneArea = findViewById(R.id.con_city_one_area);
        cityTwoArea = findViewById(R.id.con_city_two_area);
        areaText = findViewById(R.id.tv_area1);
        cityBgView = findViewById(R.id.con_city_bg);
        settingView = findViewById(R.id.widget_setting_view);
        exampleLayout = findViewById(R.id.fl_example_show);
        cityText.setText("无");
        cityText2.setText("无");

        if (TextUtils.equals(getWidgetCode(), "Widget4x4Calendar")) {
            widgetBgLayout.setBackgroundResource(R.drawable.common_widget_4x4_calendar_bg);
        }

        // These four widget codes hide the transparency controls completely.
        if (TextUtils.equals(getWidgetCode(), "Widget4x2Assistant")
                || TextUtils.equals(getWidgetCode(), "Widget4x2Advice")
                || TextUtils.equals(getWidgetCode(), "Widget4x4Wish")
                || TextUtils.equals(getWidgetCode(), "Widget4x4Calendar")) {
            ConstraintLayout alphaSettingContainer = findViewById(R.id.cl_alpha_setting_container);
            alphaSettingContainer.setVisibility(View.GONE);
        }

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is a live preview only; nothing is stored until the touch ends.
                applyAlphaToBackground(progress);
                alphaText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without policy agreement the guide appears, but the drag still goes on.
                if (!AppContext.getInstance().getAppConfig().isAgreePolicy()) {
                    MainServiceFacade.showTouristsGuide(BaseWidgetAlertActivity.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onEvent("transparency");
                if (seekBar != null) {
                    // Add mode keeps the value in alpha for savePendingSelections; setting mode
                    // stores it and notifies WidgetManager at once.
                    if (isAddMode) {
                        alpha = seekBar.getProgress();
                    } else {
                        saveAlpha(seekBar.getProgress());
                    }
                }
            }
        });

        addWidgetView.setOnClickListener(this::tutorial);
        cityOneArea.setOnClickListener(this::areaOneClick);
        cityTwoArea.setOnClickListener(this::areaTwoClick);
        backImage.setOnClickListener(this::backClick);
    }

    /**
     * Once policy is agreed, the back arrow finishes with RESULT_OK without writing any staged
     * add-mode picks.
     */
    private void backClick(View view) {
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            finishWithSave();
        } else {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    private void areaOneClick(View view) {
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            onEvent("area1");
            showCitySelectDialog(1);
        } else {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    private void areaTwoClick(View view) {
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            onEvent("area2");
            showCitySelectDialog(2);
        } else {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    /**
     * Cancel also finishes through finishWithSave, so the result is RESULT_OK. If a subclass makes
     * canCancel return true, the screen stays open instead. onWidgetAddResult(false) is reported
     * in both cases. Without policy agreement the screen finishes with no result set.
     */
    private void cancelClick(View view) {
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            onEvent("cancel");
            if (canCancel()) {

            } else {
                finishWithSave();
            }
            MainServiceFacade.onWidgetAddResult(false);
        } else {
            finish();
        }
    }

    /**
     * Staged alpha and areas are written before setWidgetResult sends widget data. If a subclass
     * makes canConfirm return true, the screen is not finished here, but success is still
     * reported.
     */
    private void confirmClick(View view) {
        if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            onEvent("confirm");
            savePendingSelections();
            if (canConfirm()) {

            } else {
                finishWithSave();
            }
            MainServiceFacade.onWidgetAddResult(true);
        } else {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    /**
     * Subclass hooks. Returning true from canConfirm keeps the screen open on confirm, and
     * returning true from canCancel keeps it open on cancel and back, instead of finishing with
     * RESULT_OK.
     */
    protected boolean canConfirm() {
        return false;
    }

    protected boolean canCancel() {
        return false;
    }

    private void onLocationResult(DBMenuArea area) {
        updateCityText();
    }

    public interface WidgetAlertLocationCallback {
        void onLocationSuccess(DBMenuArea area);
    }

    /**
     * The callback's area is passed on but never read; updateCityText rereads the stored data
     * instead.
     */
    private void requestLocation() {
        WidgetLocationHelper.requestLocation(area -> {
            onLocationResult(area);
        });
    }

    /**
     * Reports a click in the city dialog. The page is setWidgetPage when a style was passed and
     * widget otherwise, so the two entry points are counted separately.
     */
    private void trackAreaSelect(String type) {
        if (StringUtil.isNotEmpty(widgetStyle)) {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setModule("selectAreaDialog")
                    .setPage("setWidgetPage")
                    .setPosition(type)
                    .setTitle(WidgetConfig.getWidgetTitle(getWidgetCode())));
        } else {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setModule("selectAreaDialog")
                    .setPage("widget")
                    .setPosition(type)
                    .setTitle(WidgetConfig.getWidgetTitle(getWidgetCode())));
        }
    }

    /**
     * Writes alpha every time, even if the slider never moved, then writes each non-null staged
     * area to its slot. Each of these writes notifies WidgetManager when a style is set.
     */
    private void savePendingSelections() {
        saveAlpha(alpha);
        if (selectedArea1 != null) {
            saveSelectedArea(1, selectedArea1);
        }

        if (selectedArea2 != null) {
            saveSelectedArea(2, selectedArea2);
        }
    }

    /**
     * An index other than 1 or 2 is ignored.
     */
    private void setPendingArea(int index, DBMenuArea area) {
        if (index == 1) {
            selectedArea1 = area;
        } else if (index == 2) {
            selectedArea2 = area;
        }
    }

    /**
     * The index, 1 or 2, picks which label seeds the dialog and which slot receives the pick.
     */
    private void showCitySelectDialog(final int index) {
        String currentAreaName = "";

        try {
            if (index == 1) {
                currentAreaName = "" + cityText.getText();
            } else if (index == 2) {
                currentAreaName = "" + cityText2.getText();
            }
            citySelectDialog = new CitySelectDialog();
            citySelectDialog.showDialog(this, currentAreaName, new CitySelectDialog.CallBack() {

                @Override
                public void onDismiss() {

                }

                @Override
                public void onConfirm(DBMenuArea area) {
                    // Confirm is tracked even when the dialog returns no area.
                    trackAreaSelect("confirm");
                    if (area == null) {
                        return;
                    }

                    // Add mode stages the pick; setting mode stores it at once.
                    if (isAddMode) {
                        setPendingArea(index, area);
                    } else {
                        saveSelectedArea(index, area);
                    }

                    String areaDisplay = area.getWidgetDisplayedName();
                    if (area.isLocation()) {
                        areaDisplay = "我的位置（" + areaDisplay + "）";
                    }
                    // An empty name returns before the label is set. The old text stays, although
                    // the pick was already staged or stored.
                    if (!StringUtil.isNotEmpty(areaDisplay)) {
                        return;
                    }

                    if (index == 1) {
                        if (cityText != null) {
                            cityText.setText(areaDisplay);
                        }
                    }

                    if (index == 2) {
                        if (cityText2 != null) {
                            cityText2.setText(areaDisplay);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    trackAreaSelect("cancel");
                }

                @Override
                public void onAdvance() {
                    // Leaving for the full app closes this screen without setting a result.
                    launchApp();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same "<code>_alpha" key that getPreAlpha reads. When a style is set, it then asks
     * WidgetManager to push this style's alpha.
     */
    public void saveAlpha(int progress) {
        PrefsStore.getInstance().saveInt(getWidgetCode() + "_alpha", progress);

        if (StringUtil.isNotEmpty(widgetStyle)) {
            WidgetManager.getInstance().sendAlphaStatus(widgetStyle);
        }
    }

    protected void finishWithSave() {
        // The result is set before finish, so the host receives RESULT_OK with the widget id.
        setWidgetResult();
        finish();
    }

    protected void setWidgetResult() {
        // Sends widget data under the code followed by WidgetCreate, for example
        // Widget4x3WidgetCreate, then returns the widget id as RESULT_OK.
        WidgetManager.getInstance().sendWidgetData(getWidgetCode() + "WidgetCreate", getWidgetCode(), true);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    /**
     * Stores the area id and aoi id under per-slot keys. For example, code Widget4x2Areas with
     * slot 2 gives Widget4x2Areas_selected_widget_city_id_2. A null area returns with nothing
     * written. A slot other than 1 or 2 writes nothing but still notifies WidgetManager.
     */
    public void saveSelectedArea(int type, DBMenuArea area) {
        if (area == null) {
            return;
        }
        if (type == 1) {
            PrefsStore.getInstance().saveString(getWidgetCode() + "_selected_widget_city_id_1", area.getAreaId());
            PrefsStore.getInstance().saveString(getWidgetCode() + "_selected_widget_city_aoi_id_1", area.getAoiId());
        } else if (type == 2) {
            PrefsStore.getInstance().saveString(getWidgetCode() + "_selected_widget_city_id_2", area.getAreaId());
            PrefsStore.getInstance().saveString(getWidgetCode() + "_selected_widget_city_aoi_id_2", area.getAoiId());
        }

        if (StringUtil.isNotEmpty(widgetStyle)) {
            WidgetManager.getInstance().sendWidgetData(widgetStyle, widgetStyle, true);
        }
    }

    public void applyWallpaperBackground() {
        Drawable wallpaper = getWallpaperDrawable();
        // Shows the user's wallpaper behind the preview when it can be read, and the common widget
        // background otherwise.
        if (wallpaper != null) {
            wallpaperLayout.setBackground(wallpaper);
        } else {
            wallpaperLayout.setBackground(defaultBackground());
        }
    }

    public Drawable getWallpaperDrawable() {
        // Returns null on Android 11 and later, so the default background is used there. Earlier
        // versions also need READ_EXTERNAL_STORAGE to be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null;
        } else {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager == null || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            return wallpaperManager.getDrawable();
        }
    }

    public void applyAlphaToBackground(int alpha) {
        // Maps a percent onto the Drawable range of 0 to 255. For example, 50 gives 127.5, cut to
        // 127, and 100 gives 255.
        widgetBgLayout.getBackground().setAlpha((int) (alpha * 2.55));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
                widgetStyle = bundle.getString("WIDGET_STYLE", "");
            }
        } else {
            finish();
        }

        // The setting layout is used only when a style was passed and the widget is already marked
        // visible. Otherwise the add layout is used; only it wires cancel and confirm, and it
        // marks the widget visible straight away.
        boolean hasAddWidget = WidgetDataHelper.isWidgetVisible(getWidgetCode());
        if (StringUtil.isNotEmpty(widgetStyle) && hasAddWidget) {
            setContentView(R.layout.common_view_alert_widget_setting);
            isAddMode = false;
        } else {
            setContentView(R.layout.common_view_alert_widget_add);
            isAddMode = true;
            cancelView = findViewById(R.id.tv_cancel);
            confirmView = findViewById(R.id.tv_confirm);
            cancelView.setOnClickListener(this::cancelClick);
            confirmView.setOnClickListener(this::confirmClick);

            WidgetDataHelper.setWidgetVisible(getWidgetCode(), true);
        }

        // Order matters here: views must be bound before updateCityText touches the slider and the
        // labels.
        findViews();
        updateCityText();

        applyWallpaperBackground();

        //  加载背景
        int resId = 0;
        //  地区为空的情况下进行定位
        boolean getLocation = WidgetDataHelper.getWidgetArea(getWidgetCode()) == null;
        String areaHint = "地区：";
        // Chooses the preview image by widget code. An unlisted code leaves resId at 0, so the
        // layout's own image stays. For the two-area widget, the location request depends on the
        // selected-areas list rather than the single stored area, and the label reads 地区1：.
        switch (getWidgetCode()) {
            case "Widget4x2Assistant":
                resId = R.drawable.common_widget_4x2_assistant_preview;
                break;
            case "Widget4x2Advice":
                resId = R.drawable.common_widget_4x2_advice_preview;
                break;
            case "Widget4x1":
                // Member support chooses the alternate 4x1 background.
                if (MainServiceFacade.isSupportMember()) {
                    resId = R.drawable.common_widget_4x1_bg_ybw;
                } else {
                    resId = R.drawable.common_widget_4x1_bg;
                }
                break;
            case "Widget4x2Clock":
                resId = R.drawable.common_widget_4x2_clock_bg;
                break;
            case "Widget4x3":
                resId = R.drawable.common_widget_4x3_bg;
                break;
            case "Widget4x1ClockVoice":
                resId = R.drawable.common_widget_4x1_clock_voice_bg;
                break;
            case "Widget4x2Tools":
                resId = R.drawable.common_widget_4x2_tools_bg;
                break;
            case "Widget4x2Areas":
                resId = R.drawable.common_widget_4x2_areas_bg;
                cityTwoArea.setVisibility(View.VISIBLE);
                if (WidgetDataHelper.getSelectedAreas() != null && WidgetDataHelper.getSelectedAreas().size() > 0) {
                    getLocation = false;
                } else {
                    getLocation = true;
                }
                areaHint = "地区1：";
                break;
            case "Widget4x4Wish":
                resId = R.drawable.common_widget_4x4_wish_bg;
                break;
            case "Widget4x4Calendar":
                resId = R.drawable.common_widget_4x4_calendar_transparent_bg;
                break;
        }
        if (resId != 0) {
            widgetBgImage.setImageResource(resId);
        }

        // A location request is made only when there is no area to show yet.
        if (getLocation) {
            requestLocation();
        }
        areaText.setText(areaHint);

        // Runs after the screen is fully built, so the guide appears over a complete screen.
        if (!AppContext.getInstance().getAppConfig().isAgreePolicy()) {
            MainServiceFacade.showTouristsGuide(this);
        }
    }

    /**
     * Uses the same page split as trackAreaSelect but under the setWidget module. The position is
     * the action name, such as confirm or transparency.
     */
    public void onEvent(String type) {
        if (StringUtil.isNotEmpty(widgetStyle)) {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setModule("setWidget")
                    .setPage("setWidgetPage")
                    .setPosition(type)
                    .setTitle(WidgetConfig.getWidgetTitle(getWidgetCode())));
        } else {
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setModule("setWidget")
                    .setPage("widget")
                    .setPosition(type)
                    .setTitle(WidgetConfig.getWidgetTitle(getWidgetCode())));
        }
    }

    /**
     * 按下返回键回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When back is pressed with policy agreed, the screen finishes with RESULT_OK unless
        // canCancel returns true. The key still goes on to super, which handles back as usual;
        // without agreement only super runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppContext.getInstance().getAppConfig().isAgreePolicy()) {
                if (canCancel()) {

                } else {
                    finishWithSave();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
