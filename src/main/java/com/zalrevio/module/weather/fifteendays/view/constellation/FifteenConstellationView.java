/*
 * Shows a daily horoscope card: an overall score with an optional progress ring, the selected
 * constellation's icon, name and date range, and two grids of fortune entries. The platform flags,
 * set only in getInflatedLayout, choose the layout and are read by setFortune and
 * setupFortuneIndex to pick item layouts, columns and spacing. setZodiac maps the data by code,
 * picks the constellation to show and binds it. A pick in ConstellationChooseDialog goes through
 * onZodiacSelected, which rebinds and saves the code so later setZodiac calls restore it.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;
import com.zalrevio.module.weather.fifteendays.view.fortune.FifteenFortuneAdapter;
import com.zalrevio.module.weather.fifteendays.view.fortune.FifteenFortuneIndexAdapter;
import com.zalrevio.view.CircleProgressView;
import com.zalrevio.view.SemiCircleProgressView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FifteenConstellationView extends BaseFrameLayout {

    private TextView titleText;
    private View seeMoreView;
    private View arrowView;
    private TextView valueText;
    private ImageView constellationIcon;
    private TextView constellationNameText;
    private TextView constellationTimeText;
    private ImageView changeIcon;
    private RecyclerView fortuneRecycler;
    private RecyclerView fortuneIndexRecycler;
    /**
     * setFortune looks up semiCircleProgress only for the Qxb style and circleProgress only for
     * the Ybw style. Both stay null on other styles, and bindConstellation then skips the progress
     * update.
     */
    private CircleProgressView circleProgress;
    private SemiCircleProgressView semiCircleProgress;

    private FifteenFortuneAdapter fortuneAdapter;
    private FifteenFortuneIndexAdapter fortuneIndexAdapter;

    private DTOZodiac zodiac;
    /**
     * Constellations keyed by zodiac code, rebuilt on every setZodiac call. It is null when the
     * list is rejected, which makes onZodiacSelected do nothing.
     */
    private Map<String, DTOZodiac.DTOConstellation> constellationMap;
    /**
     * Constellation currently shown. The card click, the dialog's preselection and
     * getTodayZodiacCode all read it.
     */
    private DTOZodiac.DTOConstellation selectedConstellation;

    /**
     * True on the Fifteen, TqPlus and Zwtq platforms; it is only used to pick the smaller fortune
     * grid gaps.
     */
    private boolean isTablet;

    public FifteenConstellationView(Context context) {
        super(context);
    }

    public FifteenConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Preferences key under which onZodiacSelected stores the user's last pick and
     * buildConstellationMap reads it back.
     */
    private static final String SP_KEY_SELECT_ZODIAC = "select_zodiac_code_sp_key";

    /**
     * This flag and the style flags below it are set in getInflatedLayout from TQPlatform.
     * setFortune and setupFortuneIndex read them to choose item layouts and column counts.
     */
    private boolean isMainStyle;

    private boolean isQxbStyle;

    private boolean isBfStyle;

    private boolean isYbwStyle;

    private boolean isYbxStyle;

    private void onIconClick(View view) {
        openChooseDialog();
    }

    /**
     * Ignores rapid repeat taps through ClickUtil.isFastClick, then reports the horoscope click
     * and shows the chooser. The icon, the name and the change icon all route here.
     */
    private void openChooseDialog() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        trackHoroscopeClick();
        showChooseDialog(getContext());
    }

    /**
     * Returns null when CollectionUtil.isAllNotEmpty rejects the list. Entries that are invalid or
     * have an empty code are skipped, and a duplicate code overwrites the earlier entry. The
     * selection starts at the first entry, moves to an entry flagged as today, and is overridden
     * by the saved code once that code is in the map. Example: with [A, B today, C] and saved C,
     * the selection becomes A, then B, then C; with nothing saved it ends at B.
     */
    private Map<String, DTOZodiac.DTOConstellation> buildConstellationMap(List<DTOZodiac.DTOConstellation> constellations) {
        if (!CollectionUtil.isAllNotEmpty(constellations)) {
            return null;
        }
        selectedConstellation = constellations.get(0);
        Map<String, DTOZodiac.DTOConstellation> constellationMap = new HashMap<>();
        for (DTOZodiac.DTOConstellation constellation : constellations) {
            if (!DTOBaseModel.isValidate(constellation) || !StringUtil.isNotEmpty(constellation.getZodiacCode())) {
                continue;
            }
            String code = constellation.getZodiacCode();
            // Copies icon, name and date range from the enum entry with a matching code. An
            // unknown code leaves these unset, but the entry is still put into the map.
            for (ConstellationTypeEnum constellationTypeEnum : ConstellationTypeEnum.getAllConstellations()) {
                if (TextUtils.equals(constellationTypeEnum.getCode(), code)) {
                    constellation.setIcon(constellationTypeEnum.getIcon());
                    constellation.setName(constellationTypeEnum.getName());
                    constellation.setTime(constellationTypeEnum.getTime());
                    break;
                }
            }
            constellationMap.put(code, constellation);
            if (constellation.isTodayZodiac()) {
                selectedConstellation = constellation;
            }
            String selectedCode = PrefsStore.getInstance().getString(SP_KEY_SELECT_ZODIAC);
            if (StringUtil.isNotEmpty(selectedCode) && constellationMap.containsKey(selectedCode)) {
                selectedConstellation = constellationMap.get(selectedCode);
            }
        }
        return constellationMap;
    }

    private void onTitleClick(View view) {
        openChooseDialog();
    }

    private void onChangeClick(View view) {
        openChooseDialog();
    }

    /**
     * Does nothing unless the click event is valid. It appends the shown constellation's code as a
     * zodiacCode parameter to the stored click target, then handles the click.
     */
    private void onCardClick(View view) {
        ClickUtil.onViewClick(view);
        if (DTOBaseModel.isValidate(zodiac.getClickEvent())) {
            DTOClickConfig clickConfig = zodiac.getClickEvent();
            clickConfig.setActionTarget(UrlUtil.appendParam(clickConfig.getActionTarget(), "zodiacCode", getTodayZodiacCode()));
            clickConfig.handleClick();
        }
    }

    /**
     * Called through the dialog's listener. It looks the code up in the current map, rebinds, and
     * saves the code so buildConstellationMap prefers it next time. A code missing from the map
     * yields null, which bindConstellation ignores, but the code is still saved.
     */
    private void onZodiacSelected(String constellationCode) {
        if (constellationMap == null || !StringUtil.isNotEmpty(constellationCode)) {
            return;
        }
        selectedConstellation = constellationMap.get(constellationCode);
        bindConstellation(selectedConstellation);
        PrefsStore.getInstance().saveString(SP_KEY_SELECT_ZODIAC, constellationCode);
    }

    /**
     * Two columns with the default item layout; the Bf style switches to its own item layout and
     * four columns.
     */
    private void setupFortuneIndex() {
        int layoutId = R.layout.view_fortune_index_item;
        int column = 2;
        if (isBfStyle) {
            layoutId = R.layout.view_fortune_index_item_bf;
            column = 4;
        }
        fortuneIndexAdapter = new FifteenFortuneIndexAdapter(layoutId);
        fortuneIndexRecycler.setLayoutManager(new GridLayoutManager(getContext(), column));
        fortuneIndexRecycler.setAdapter(fortuneIndexAdapter);
    }

    private void trackHoroscopeClick() {
        EventReporter.report(
                new EventBuilder()
                        .setEventType("click")
                        .setModule("horoscope")
                        .setPage("dailyWeatherPage")
                        .setTarget("StarSign")
        );
    }

    /**
     * Does nothing when the context is not valid. It preselects the shown constellation's code, or
     * Aries when no valid one is selected, and the listener calls back into this view.
     */
    private void showChooseDialog(Context context) {
        if (!AppContextHolder.isContextValid(context)) {
            return;
        }
        String zodiacCode = DTOBaseModel.isValidate(selectedConstellation)
                ? selectedConstellation.getZodiacCode() : ConstellationTypeEnum.ARIES.getCode();
        ConstellationChooseDialog dialog = ConstellationChooseDialog.newInstance(zodiacCode,
                constellationCode -> onZodiacSelected(constellationCode));
        DialogUtil.showDialog(context, dialog);
    }

    /**
     * The score string is shown as given and also parsed with NumberUtil.parseInt for whichever
     * progress view exists, the semi-circle one first. The fortune grids are refilled only if
     * their adapters exist.
     */
    private void bindConstellation(DTOZodiac.DTOConstellation selectedConstellation) {
        if (!DTOBaseModel.isValidate(selectedConstellation)) {
            return;
        }
        valueText.setText(selectedConstellation.getZongHeFenShu());
        if (semiCircleProgress != null) {
            semiCircleProgress.setProgress(NumberUtil.parseInt(selectedConstellation.getZongHeFenShu()));
        } else if (circleProgress != null) {
            circleProgress.setProgress(NumberUtil.parseInt(selectedConstellation.getZongHeFenShu()));
        }
        constellationIcon.setImageResource(selectedConstellation.getIcon());
        constellationNameText.setText(selectedConstellation.getName());
        constellationTimeText.setText(selectedConstellation.getTime());
        if (fortuneAdapter != null) {
            fortuneAdapter.setNewData(selectedConstellation.getFortuneList());
        }
        if (fortuneIndexAdapter != null) {
            fortuneIndexAdapter.setNewData(selectedConstellation.getFortuneIndexList());
        }
    }

    /**
     * Main and Ybx use the main_b item layout in two columns. Otherwise Bf uses its own item
     * layout in two columns, Qxb one column plus a semi-circle capped at 100, and Ybw four columns
     * plus the circle progress. Any other style gets the default item layout in two columns.
     */
    private void setFortune(View view) {
        int layoutId = (isMainStyle || isYbxStyle) ? R.layout.view_fortune_item_main_b : R.layout.view_fortune_item_15;
        int column = 2;
        if (!isMainStyle && !isYbxStyle) {
            if (isBfStyle) {
                layoutId = R.layout.view_fortune_item_bf;
            } else if (isQxbStyle) {
                semiCircleProgress = view.findViewById(R.id.cv_progress);
                semiCircleProgress.setMax(100);
                layoutId = R.layout.view_fortune_item_qxb;
                column = 1;
            } else if (isYbwStyle) {
                column = 4;
                circleProgress = view.findViewById(R.id.cv_circle_progress);
                layoutId = R.layout.view_fortune_item_ybw;
            }
        }
        fortuneAdapter = new FifteenFortuneAdapter(layoutId);
        fortuneRecycler.setLayoutManager(new GridLayoutManager(getContext(), column));
        // Column counts here are 1, 2 or 4, and 4 occurs only for Ybw, so this spacing applies
        // only to two-column grids. Even positions form the left column and get a right gap, odd
        // positions get a left gap, and positions from 2 on get a top gap. Example: position 3 is
        // in the second row, right column, and gets left and top gaps.
        if (column > 1 && !isYbwStyle) {
            fortuneRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    if (itemPosition % 2 == 0) {
                        outRect.right = horizontalGap();
                    } else {
                        outRect.left = horizontalGap();
                    }
                    if (itemPosition >= 2) {
                        outRect.top = verticalGap();
                    }
                }

                // Gaps in dp, with tablet checked first: tablet uses 11 horizontal and 10
                // vertical, Bf uses 28 for both, and the rest use 18 and 13.
                private int horizontalGap() {
                    return DensityUtil.dpToPx(isTablet ? 11.0F : (isBfStyle ? 28.0F : 18.0F));
                }

                private int verticalGap() {
                    return DensityUtil.dpToPx(isTablet ? 10.0F : (isBfStyle ? 28.0F : 13.0F));
                }
            });
        }

        fortuneRecycler.setAdapter(fortuneAdapter);
    }

    /**
     * The recyclers must be found before setFortune and setupFortuneIndex run, since both install
     * layout managers and adapters on them. setFortune also needs the root view to find the
     * style-specific progress views.
     */
    @Override
    protected void initViews(View view) {
        titleText = findViewById(R.id.tv_title);
        seeMoreView = findViewById(R.id.tv_see_more);
        arrowView = findViewById(R.id.iv_arrow_black);
        valueText = findViewById(R.id.tv_value);
        constellationIcon = findViewById(R.id.iv_constellation_icon);
        constellationNameText = findViewById(R.id.tv_constellation_name);
        constellationTimeText = findViewById(R.id.tv_constellation_time);
        changeIcon = findViewById(R.id.iv_constellation_change);
        fortuneRecycler = findViewById(R.id.rcv_fortune);
        fortuneIndexRecycler = findViewById(R.id.rcv_fortune_index);
        constellationIcon.setOnClickListener((v) -> onIconClick(v));
        constellationNameText.setOnClickListener((v) -> onTitleClick(v));
        changeIcon.setOnClickListener((v) -> onChangeClick(v));
        setFortune(view);
        setupFortuneIndex();
        setOnClickListener((v) -> onCardClick(v));
    }

    /**
     * Invalid data hides the card. Otherwise the data is stored, the map is rebuilt, and the card
     * is hidden again if no usable constellation remains. The see-more text and arrow are shown
     * only when a valid click event exists.
     */
    public void setZodiac(DTOZodiac zodiac) {
        if (!DTOBaseModel.isValidate(zodiac)) {
            setVisibility(GONE);
            return;
        }
        this.zodiac = zodiac;
        // Cleared so that, when the new list is rejected, getTodayZodiacCode and the chooser fall
        // back to Aries rather than a constellation from earlier data.
        this.selectedConstellation = null;
        constellationMap = buildConstellationMap(zodiac.getConstellationList());
        if (constellationMap == null || constellationMap.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bindConstellation(selectedConstellation);
        titleText.setText(StringUtil.nullToEmpty(this.zodiac.getTitle()));
        if (DTOBaseModel.isValidate(this.zodiac.getClickEvent())) {
            seeMoreView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
        } else {
            seeMoreView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Besides returning the layout, caches the platform flags that later setup reads. The checks
     * run in order Main, Qxb, Bf, Ybw, Ybx, so the first match picks the layout, and the 15 layout
     * is used when none matches.
     */
    @Override
    protected int getInflatedLayout() {
        isMainStyle = TQPlatform.isMain();
        isTablet = TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isZwtq();
        isQxbStyle = TQPlatform.isQxb();
        isBfStyle = TQPlatform.isBf();
        isYbwStyle = TQPlatform.isYbw();
        isYbxStyle = TQPlatform.isYbx();
        if (isMainStyle) {
            return R.layout.view_daily_constellation_main;
        }
        if (isQxbStyle) {
            return R.layout.view_daily_constellation_qxb;
        }
        if (isBfStyle) {
            return R.layout.view_daily_constellation_bf;
        }
        if (isYbwStyle) {
            return R.layout.view_daily_constellation_ybw;
        }
        if (isYbxStyle) {
            return R.layout.view_daily_constellation_ybx;
        }
        return R.layout.view_daily_constellation_15;
    }

    /**
     * Returns the shown constellation's code, which may be the user's saved pick rather than the
     * entry flagged as today, or Aries when no valid constellation is selected.
     */
    public String getTodayZodiacCode() {
        if (DTOBaseModel.isValidate(selectedConstellation)) {
            return selectedConstellation.getZodiacCode();
        }
        return ConstellationTypeEnum.ARIES.getCode();
    }

}
