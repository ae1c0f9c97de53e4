/*
 * Full-screen view of one image by URL, with an optional title. start puts the URL, the source and
 * the title into the intent; onHandleArguments reads them back, and performDataRequest loads the
 * image and reports a show event. Tapping the back icon or the image closes the page.
 */
package com.zalrevio.module.member.influenza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityPhotoViewBinding;

/**
 * 全屏查看一张图片（流感地图、观星地图）
 */
public class PhotoViewActivity extends BaseActivity<ActivityPhotoViewBinding> {

    private static final String KEY_URL = "photo_url";
    private static final String KEY_FROM = "photo_from";
    private static final String KEY_TITLE = "photo_title";

    private String url;
    private String from;
    private String title;

    /**
     * The two-argument form passes a null title, so the title view is hidden.
     */
    public static void start(Context context, String url, String from) {
        start(context, url, from, null);
    }

    /**
     * 没有图片地址时不打开
     */
    public static void start(Context context, String url, String from, String title) {
        // A null context or an empty URL opens nothing, so the page never loads without an image
        // address.
        if (context == null || StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_TITLE, title);
        ActivityStarter.start(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected ActivityPhotoViewBinding inflateBinding() {
        return ActivityPhotoViewBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        // Each key is read back under the same constant used by start.
        url = bundle.getString(KEY_URL);
        from = bundle.getString(KEY_FROM);
        title = bundle.getString(KEY_TITLE);
    }

    @Override
    protected void onViewInitialized() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        // Tapping anywhere on the image closes the page, the same as the back icon.
        binding.ivPhoto.setOnClickListener(this::onBackClick);
        binding.tvTitle.setText(StringUtil.toSafeString(title));
        // The title view is gone unless the title is non-empty, so the two-argument start shows no
        // title bar.
        binding.tvTitle.setVisibility(StringUtil.isNotEmpty(title) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void performDataRequest() {
        ImageService.loadImage(binding.ivPhoto, url);
        // The caller's source string is used as the page, so one event type covers every screen
        // that opens this view.
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("photoView")
                .setPage(from));
    }

    private void onBackClick(View view) {
        finish();
    }
}
