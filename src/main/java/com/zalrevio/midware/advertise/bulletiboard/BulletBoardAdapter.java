/*
 * Builds the row for one bulletin board item whenever LooperView asks for a position, binding the
 * item's title and, when present, its icon image.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.databinding.LayoutBulletboardItemBinding;

/**
 * One line of the bulletin board: the item's icon, when it has one, and its title.
 */
public class BulletBoardAdapter extends LooperView.BaseAdapter<DTOBulletBoardItem> {

    @Override
    public View createView(ViewGroup parent, int position) {
        // attachToRoot is false, so parent only supplies layout params and the root comes back
        // unattached.
        LayoutBulletboardItemBinding binding = LayoutBulletboardItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        DTOBulletBoardItem item = getItem(position);
        // A null item still yields the inflated row, showing the layout's default text and icon.
        if (item != null) {
            binding.contentText.setText(item.title);
            if (StringUtil.isNotEmpty(item.img)) {
                binding.icon.setVisibility(View.VISIBLE);
                ImageService.loadImage(binding.icon, item.img);
            } else {
                binding.icon.setVisibility(View.GONE);
            }
        }
        return binding.getRoot();
    }
}
