/*
 * Builds each carousel row for LooperView by inflating the bullet item layout and filling its text
 * view with the title of the item at that position.
 */
package com.zalrevio.homepage.minutetrend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.DTOBulletBoardItem;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

public class AnnouncementBulletAdapter extends LooperView.BaseAdapter<DTOBulletBoardItem> {

    @Override
    public View createView(ViewGroup parent, int position) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_announcement_bullet_item, parent, false);
        TextView tvContent = item.findViewById(R.id.tv_content);
        // A null item leaves the text view with the layout's default text, and the row is still
        // returned.
        DTOBulletBoardItem dataItem = getItem(position);
        if (dataItem != null) {
            tvContent.setText(dataItem.title);
        }
        return item;
    }
}
