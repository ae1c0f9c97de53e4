/*
 * Shows a weekly influenza summary made of an update-time label, a two-column grid of items drawn
 * by WeekInfoAdapter, and a list of data-source rows whose content text opens a web page when
 * tapped. The adapter is created only in initView, so setData depends on initView having run
 * first. setData hides the whole view when the data, its week summary or its item list fails
 * validation. Otherwise it shows the view, replaces the grid contents and rebuilds the source rows
 * from scratch on every call.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaWeekBinding;
import com.zalrevio.module.member.influenza.adapter.WeekInfoAdapter;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.utils.PageRouter;

import java.util.List;

public class InfluenzaWeekView extends BaseFrameLayout<ViewInfluenzaWeekBinding> {

    /**
     * Created once in initView and reused for every setData call, which only swaps its list.
     */
    private WeekInfoAdapter adapter;

    public InfluenzaWeekView(Context context) {
        super(context);
    }

    public InfluenzaWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_week;
    }

    @Override
    protected void initView(View root) {
        adapter = new WeekInfoAdapter(R.layout.view_week_info_item);

        // Two spans per row, so an item's column follows from its adapter position alone.
        binding.weekRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.weekRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view that is being removed can report NO_POSITION (-1), and -1 % 2 is -1 in
                // Java, so such a view falls into the else branch and gets the left gap.
                int childAdapterPosition = parent.getChildAdapterPosition(view);

                // two columns: left items get a right gap, right items a left gap
                if (childAdapterPosition % 2 == 0) {
                    outRect.right = DensityUtil.dpToPx(5);
                } else {
                    outRect.left = DensityUtil.dpToPx(5);
                }
                // Every item gets a 10dp gap below, whichever column it is in.
                outRect.bottom = DensityUtil.dpToPx(10);
            }
        });
        binding.weekRecycler.setAdapter(adapter);
    }

    @Override
    protected ViewInfluenzaWeekBinding createBinding() {
        return ViewInfluenzaWeekBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(DTOInfluenza data) {
        if (!DTOBaseModel.isValidate(data) || !DTOBaseModel.isValidate(data.getWeekSummaryInfo())) {
            setVisibility(GONE);
            return;
        }

        DTOInfluenza.DTOWeekSummaryInfo weekSummaryInfo = data.getWeekSummaryInfo();
        List<DTOInfluenza.DTOItem> itemList = weekSummaryInfo.getItemList();
        if (!CollectionUtil.isAllNotEmpty(itemList)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // An empty string is set rather than skipping the call, so a time left over from earlier
        // data is cleared when the new summary has none.
        binding.dataUpdateTime.setText(StringUtil.isNotEmpty(weekSummaryInfo.getDataUpdateTime()) ?
                                       weekSummaryInfo.getDataUpdateTime() : "");
        // The adapter's items are replaced, not appended, so repeated calls do not accumulate grid
        // items.
        adapter.setNewData(itemList);
        // The summary here has already passed validation, so the source rows are always rebuilt on
        // the visible path.
        setDataSourceFromView(weekSummaryInfo);
    }

    private void setDataSourceFromView(DTOInfluenza.DTOWeekSummaryInfo weekSummaryInfo) {
        // Old rows are removed before any check, so repeated calls never stack rows, and a summary
        // without sources leaves the container empty.
        ViewUtils.clearChildren(binding.sourceContainer);
        // The 20dp side padding is applied here, before the early returns, so it holds even when
        // no rows are added.
        binding.sourceContainer.setPadding(DensityUtil.dpToPx(20), 0, DensityUtil.dpToPx(20), 0);
        if (!DTOBaseModel.isValidate(weekSummaryInfo)) {
            return;
        }

        List<DTOInfluenza.DTODataSourceFrom> dataSourceFromList = weekSummaryInfo.getDataSourceFromList();
        if (!CollectionUtil.isAllNotEmpty(weekSummaryInfo.getDataSourceFromList())) {
            return;
        }

        for (int i = 0; i < dataSourceFromList.size(); i++) {
            // Invalid entries are skipped one at a time, so one bad source does not drop the rows
            // after it.
            if (!DTOBaseModel.isValidate(dataSourceFromList.get(i))) {
                continue;
            }
            DTOInfluenza.DTODataSourceFrom dataSourceFrom = dataSourceFromList.get(i);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView typeTv = new TextView(getContext());
            // Both labels use a fixed 21dp height with vertical centering so the type and the
            // content line up in one row.
            typeTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(21)));
            typeTv.setGravity(Gravity.CENTER_VERTICAL);
            typeTv.setTextColor(ColorUtil.parseColor("#999999"));
            // The type label gets a full-width colon appended, e.g. a type "Source" is shown as
            // "Source：".
            typeTv.setText(dataSourceFrom.getTypeText() + "：");
            typeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            TextView contentTv = new TextView(getContext());
            contentTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(21)));
            contentTv.setGravity(Gravity.CENTER_VERTICAL);
            contentTv.setText(buildContentSpan(dataSourceFrom));
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Without LinkMovementMethod the ClickableSpan from buildContentSpan would draw but
            // never receive taps.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());

            linearLayout.addView(typeTv);
            linearLayout.addView(contentTv);
            binding.sourceContainer.addView(linearLayout);
        }
    }

    private SpannableStringBuilder buildContentSpan(DTOInfluenza.DTODataSourceFrom dataSourceFrom) {
        if (!DTOBaseModel.isValidate(dataSourceFrom)) {
            return null;
        }

        // The span covers the whole content string, from 0 to its length, so any tap on the text
        // opens the link.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dataSourceFrom.getContent());
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The website is read when the user taps, from the entry captured for this row.
                PageRouter.openWebPage(getContext(), dataSourceFrom.getWebsite());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link color and underline, and the next two lines then
                // override both.
                super.updateDrawState(ds);
                ds.setColor(ColorUtil.parseColor("#3097FD"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }
}
