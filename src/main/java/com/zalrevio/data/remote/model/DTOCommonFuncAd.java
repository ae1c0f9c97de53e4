/*
 * An ad model for the common-functions slot of the tools tab. It is available only with both a
 * title and an image, it reports a fixed position and source, and it uses the ad title as the
 * title of the web page.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.midware.advertise.DTOBaseAdModel90;

public class DTOCommonFuncAd extends DTOBaseAdModel90 {
    @Override
    public boolean isAvailable() {
        // Both the title and the image must be non-empty.
        return StringUtil.isNotEmpty(getAdTitle(), getImg());
    }

    @Override
    public String getAdPosition() {
        return "tab_tools_common_func";
    }

    @Override
    public String getAdSource() {
        return "2345api";
    }

    @Override
    public String getWebTitle() {
        return getAdTitle();
    }
}
