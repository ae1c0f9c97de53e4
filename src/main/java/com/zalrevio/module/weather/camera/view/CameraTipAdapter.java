/*
 * Adapter for a LooperView that inflates one tip row per item and fills the row's text view with
 * the string at that position.
 */
package com.zalrevio.module.weather.camera.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

public class CameraTipAdapter extends LooperView.BaseAdapter<String> {
    @Override
    public View createView(ViewGroup parent, int position) {
        View itemView = ViewUtils.getLayoutInflater(parent.getContext()).inflate(R.layout.layout_camera_tip, parent, false);
        TextView textView = itemView.findViewById(R.id.tv_camera_tip);
        String data = getItem(position);
        // A null item leaves the inflated layout's own text.
        if (data != null) {
            textView.setText(data);
        }
        return itemView;
    }
}
