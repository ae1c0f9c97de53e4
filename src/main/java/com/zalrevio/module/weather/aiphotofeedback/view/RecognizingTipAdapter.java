/*
 * Supplies LooperView with one inflated tip view per position, showing the string at that
 * position; a null item leaves the layout's default text in place.
 */
package com.zalrevio.module.weather.aiphotofeedback.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

public class RecognizingTipAdapter extends LooperView.BaseAdapter<String> {

    @Override
    public View createView(ViewGroup parent, int position) {
        // Passing the parent without attaching gives correct layout params and leaves the adding
        // to LooperView.
        View view = ViewUtils.getLayoutInflater(parent.getContext())
                .inflate(R.layout.layout_ai_photo_feedback_recognizing_tip, parent, false);
        TextView tv = view.findViewById(R.id.tv_recognizing_hint);
        String msg = getItem(position);
        if (msg != null) {
            tv.setText(msg);
        }
        return view;
    }
}
