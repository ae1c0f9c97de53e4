package com.zalrevio.module.weather.fortydays.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * A summary sentence of the 40 days: the source text with "%s" placeholders and, in order, the
 * values that fill them (shown highlighted), e.g. "未来40天气温%s，有%s天降水" and ["升温", "12"].
 */
public class DTOFortySummary extends DTOBaseModel {

    private String source;
    private List<String> replaces;

    public String getSource() {
        return source;
    }

    public List<String> getReplaces() {
        return replaces;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(source);
    }
}
