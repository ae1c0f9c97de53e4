/*
 * Static helpers that attach a TabMapGuideView to a FrameLayout and tear it down again. Each
 * teardown path cancels running animators, asks the view to hide itself with or without marking
 * the guide completed, and then detaches it from its parent. A null view is ignored.
 */
package com.zalrevio.homepage.guide.tab;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.homepage.tab.DTOTab;
import com.zalrevio.homepage.tab.TabEntity;

public class TabMapGuideHelper {

    public static TabMapGuideView createAndAttach(ViewGroup parent) {
        // Only a FrameLayout parent is accepted because the layout params built below are
        // FrameLayout params; for any other parent the caller gets null.
        if (parent == null || parent.getContext() == null || !(parent instanceof FrameLayout)) {
            return null;
        }
        TabMapGuideView guideView = new TabMapGuideView(parent.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        parent.addView(guideView, lp);
        return guideView;
    }

    public static void hideForTab(TabMapGuideView tabMapGuideView, TabEntity tabEntity) {
        if (tabMapGuideView == null) {
            return;
        }
        // An h5 tab passes true, so hiding for it marks the guide completed; any other support
        // type hides it only for now.
        boolean isH5Tab = TextUtils.equals(tabEntity.getSupportType(),
                DTOTab.SupportType.h5.name());
        tabMapGuideView.stopAnimations();
        tabMapGuideView.hideGuide(isH5Tab);
        ViewUtils.removeFromParent(tabMapGuideView);
    }

    public static void dismissGuide(TabMapGuideView tabMapGuideView, boolean hidePermanently) {
        if (tabMapGuideView == null) {
            return;
        }
        tabMapGuideView.stopAnimations();
        tabMapGuideView.hideGuide(hidePermanently);
        ViewUtils.removeFromParent(tabMapGuideView);
    }

    public static void dismissIfShowing(TabMapGuideView tabMapGuideView, boolean hidePermanently) {
        // A guide still waiting on its show timer is not showing, so it is neither hidden nor
        // detached here.
        if (tabMapGuideView == null || !tabMapGuideView.isShowing()) {
            return;
        }
        dismissGuide(tabMapGuideView, hidePermanently);
    }

}
