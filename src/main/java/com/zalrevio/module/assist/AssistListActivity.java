/*
 * Base page for the assist screens that show name and value rows in a vertical layout under a
 * title bar. onViewInitialized sets the title from the subclass's getPageTitle and finds the
 * container. Subclasses then call clearRows and add rows from their data hooks, so rows must not
 * be added before the view is initialized. A long press on any row copies the value text it
 * displays.
 */
package com.zalrevio.module.assist;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.ClipboardUtils;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;

/**
 * Base of the assist pages that show a list of name / value rows under a title; a long press on a
 * row copies its value.
 */
public abstract class AssistListActivity extends BaseActivity<ViewBinding> {

    /**
     * Set in onViewInitialized and used by clearRows and addClickableRow, which fail if called
     * before it is set.
     */
    private LinearLayout contentLayout;

    @Override
    protected int provideContentView() {
        return R.layout.activity_assist_info;
    }

    @Override
    protected void onViewInitialized() {
        // The status bar builder comes from the base class; the title bar view is laid out below
        // the status bar with dark status icons.
        mStatusBarBuilder.titleBar(findViewById(R.id.assist_title_bar)).statusBarDarkFont(true).apply();
        findViewById(R.id.assist_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.assist_title)).setText(getPageTitle());
        contentLayout = findViewById(R.id.assist_content);
    }

    protected abstract String getPageTitle();

    protected void clearRows() {
        contentLayout.removeAllViews();
    }

    protected void addRow(String name, Object value) {
        addClickableRow(name, value, null);
    }

    /**
     * A row that runs the action on a tap (none when null).
     */
    protected void addClickableRow(String name, Object value, Runnable action) {
        // Null or an empty string shows "--"; anything else shows String.valueOf, so Integer 0
        // shows "0" and false shows "false".
        String text = value == null || String.valueOf(value).isEmpty() ? "--" : String.valueOf(value);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        // 12 dp converted to pixels; at density 2 this is 24 px for the sides and 12 px for the
        // top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        TextView nameView = new TextView(this);
        nameView.setText(name);
        nameView.setTextColor(Color.parseColor("#999999"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        TextView valueView = new TextView(this);
        valueView.setText(text);
        valueView.setTextColor(Color.parseColor("#222222"));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(nameView);
        row.addView(valueView);
        // Copies the displayed text, so a missing value copies "--" rather than an empty string.
        row.setOnLongClickListener(v -> copyValue(name, text));
        if (action != null) {
            // A tap is wired only when an action is given; rows from addRow react only to a long
            // press.
            row.setOnClickListener(v -> action.run());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1 px gap above each row separates the white rows from each other.
        params.topMargin = 1;
        contentLayout.addView(row, params);
    }

    private boolean copyValue(String name, String value) {
        ClipboardUtils.copyText(this, value);
        ToastUtils.showShort("已复制" + name);
        // Returning true consumes the long press, so no tap action follows it.
        return true;
    }
}
