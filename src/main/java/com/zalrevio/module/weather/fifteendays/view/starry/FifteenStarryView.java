/*
 * Shows a stargazing forecast card with tonight's score, level name and tips, a moon phase image
 * with its name, and a two-column grid of stargazing guide items. getInflatedLayout reads the
 * platform once, stores the style flags and picks a layout. onViewCreated then uses those flags to
 * look up views, choose the guide item layout and set the grid spacing, so it expects
 * getInflatedLayout to have run first. bindData fills the views and keeps the data and area that
 * the card-wide click later uses to open the detail page.
 */
package com.zalrevio.module.weather.fifteendays.view.starry;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.helper.StarryHelper;
import com.zalrevio.module.member.starry.adapter.GuideInfoAdapter;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.SafeShadowLayout;

import java.util.List;

/**
 * 星象视图
 */
public class FifteenStarryView extends BaseFrameLayout {
    /**
     * 观星指南列表适配器
     */
    private GuideInfoAdapter adapter;
    /**
     * 星象评分
     */
    private TextView scoreText;
    /**
     * 星象指数等级
     */
    private TextView levelNameText;
    /**
     * 星象提示文案
     */
    private TextView levelTipsText;
    /**
     * 提示文案容器，用于背景色更新
     */
    SafeShadowLayout levelTipsLayout;
    /**
     * 月相图像
     */
    private ImageView moonImage;
    /**
     * 月相名称
     */
    private TextView moonNameText;
    /**
     * 观星指南列表
     */
    private RecyclerView guideList;
    /**
     * 星象指数数据
     */
    private DTOStarry starryData;
    /**
     * 地区信息，点击跳转时需要使用
     */
    private DBMenuArea menuArea;

    /*** 以下是适配各平台样式的标记位 ***/
    private boolean isDoovStyle;
    private boolean isMainStyle;
    private boolean isQxbStyle;
    private boolean isBfStyle;
    private boolean isYbwStyle;
    private boolean isYbxStyle;

    public FifteenStarryView(Context context) {
        super(context);
    }

    public FifteenStarryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定星象数据
     */
    public void bindData(DTOStarry dtoStarry, DBMenuArea menuArea) {
        // Invalid data hides the whole card and does not overwrite starryData or menuArea, so a
        // later click still works from the last valid bind.
        if (!DTOBaseModel.isValidate(dtoStarry)) {
            setVisibility(GONE);
            return;
        }

        starryData = dtoStarry;
        this.menuArea = menuArea;
        setVisibility(VISIBLE);
        // Tonight's section and the guide list are handled independently: missing tonight data
        // shows placeholders, but the guide list below is still refreshed.
        DTOStarry.DTOTonight dtoTonight = dtoStarry.getTonight();
        boolean hasValidTonight = DTOBaseModel.isValidate(dtoTonight);
        if (hasValidTonight) {
            scoreText.setText(String.valueOf(dtoTonight.getScore()));
            levelNameText.setText(StringUtil.isNotEmpty(dtoTonight.getLevelName())
                    ? dtoTonight.getLevelName() : "--");
            levelTipsText.setText(StringUtil.isNotEmpty(dtoTonight.getLevelTips())
                    ? dtoTonight.getLevelTips() : "--");
            // This container is only looked up for the Doov, Qxb and Ybw styles in onViewCreated;
            // other layouts leave it null and skip the tips background colour.
            if (levelTipsLayout != null) {
                levelTipsLayout.setLayoutBackground(StarryHelper.getLevelBackground(dtoTonight.getLevelTipsColor()));
            }
            ImageService.loadImage(moonImage, dtoTonight.getMoonImage());
            moonNameText.setText(StringUtil.isNotEmpty(dtoTonight.getMoonName()) ? dtoTonight.getMoonName() : "");
        }
        else {
            scoreText.setText("--");
            levelNameText.setText("--");
            levelTipsText.setText("--");
            // Resource id 0 clears the moon image, so a moon phase from an earlier bind does not
            // stay on screen.
            moonImage.setImageResource(0);
            moonNameText.setText("");
        }

        // StarryHelper turns the raw guide info into adapter items; the null check covers a bind
        // made before onViewCreated has created the adapter.
        List<DTOGuideInfoItem> sampleItems = StarryHelper.toGuideItems(dtoStarry.getGuideInfo());
        if (adapter != null) {
            adapter.setNewData(sampleItems);
        }
    }

    @Override
    protected int getInflatedLayout() {
        // The three Doov variants share one flag that has no layout branch below, so Doov falls
        // through to the default layout but still enables the tips container lookup. If more than
        // one flag were true, the check order Main, Bf, Qxb, Ybw, Ybx decides which layout is
        // used.
        isDoovStyle = TQPlatform.isDoov()
                || TQPlatform.isDoovLite()
                || TQPlatform.isDoovPro();
        isMainStyle = TQPlatform.isMain();
        isQxbStyle = TQPlatform.isQxb();
        isBfStyle = TQPlatform.isBf();
        isYbwStyle = TQPlatform.isYbw();
        isYbxStyle = TQPlatform.isYbx();

        // 按平台选择布局
        if (isMainStyle) {
            return R.layout.view_fifteen_starry_main;
        }
        if (isBfStyle) {
            return R.layout.view_fifteen_starry_bf;
        }
        if (isQxbStyle) {
            return R.layout.view_fifteen_starry_qxb;
        }
        if (isYbwStyle) {
            return R.layout.view_fifteen_starry_ybw;
        }
        if (isYbxStyle) {
            return R.layout.view_fifteen_starry_ybx;
        }
        return R.layout.view_fifteen_starry_15;
    }

    @Override
    protected void onViewCreated(View view) {
        scoreText = findViewById(R.id.tv_score);
        levelNameText = findViewById(R.id.tv_level_name);
        levelTipsText = findViewById(R.id.tv_level_tips);
        moonImage = findViewById(R.id.iv_moon_img);
        moonNameText = findViewById(R.id.tv_moon_name);
        guideList = findViewById(R.id.rcv_list);

        if (isDoovStyle || isQxbStyle || isYbwStyle) {
            levelTipsLayout = view.findViewById(R.id.ssl_level_tips);
        }

        // 初始化观星指南适配器
        int layoutResId = R.layout.view_starry_guide_item_15;
        // Main has its own item layout and Ybx and Ybw share one; every other style, including Bf,
        // Qxb and Doov, uses the default item.
        if (isMainStyle) {
            layoutResId = R.layout.view_starry_guide_item_main;
        }
        else if (isYbxStyle || isYbwStyle) {
            layoutResId = R.layout.view_starry_guide_item_ybw;
        }
        adapter = new GuideInfoAdapter(layoutResId);
        // The grid has two columns, and the spacing decoration below relies on that count.
        guideList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        guideList.setAdapter(adapter);
        guideList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // An even adapter position is the left column. Default styles give the left item a
                // 4dp right inset and the right item a 4dp left inset, which makes an 8dp gap
                // between columns, and rows after the first get an 8dp top gap.
                int position = parent.getChildAdapterPosition(view);
                // Ybw and Ybx use negative offsets so neighbouring items overlap. Position 3
                // (right column, second row) gets left -4.5dp and top -7dp, while positions 0 and
                // 1 get bottom -7dp instead. So the first two rows overlap by 14dp and later rows
                // by 7dp.
                if (isYbwStyle || isYbxStyle) {
                    if (position % 2 == 0) {
                        outRect.right = DensityUtil.dpToPx(-4.5f);
                    } else {
                        outRect.left = DensityUtil.dpToPx(-4.5f);
                    }
                    if (position >= 2) {
                        outRect.top = DensityUtil.dpToPx(-7f);
                    } else {
                        outRect.bottom = DensityUtil.dpToPx(-7f);
                    }
                } else {
                    if (position % 2 == 0) {
                        outRect.right = DensityUtil.dpToPx(4f);
                    } else {
                        outRect.left = DensityUtil.dpToPx(4f);
                    }
                    if (position >= 2) {
                        outRect.top = DensityUtil.dpToPx(8f);
                    }
                }
            }
        });

        // The whole card acts as the "more" target, not a single child view.
        setOnClickListener(this::onMoreClicked);
    }

    /**
     * 进入详情页面
     */
    private void onMoreClicked(View v) {
        ClickUtil.debounce(v);
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setModule("theStarForecast")
                .setPage("dailyWeatherPage")
                .setAction("showMore")
        );
        // The click is reported whether or not navigation happens. The page only opens when the
        // stored data has a valid click event, which is first extended with the stored area before
        // handleClick runs.
        if (DTOBaseModel.isValidate(starryData.getClickEvent())) {
            PageRouter.appendAreaParams(starryData.getClickEvent(), Boolean.FALSE, menuArea).handleClick();
        }
    }

}
