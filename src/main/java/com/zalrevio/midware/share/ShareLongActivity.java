/*
 * Takes the bitmap staged in a static field, shows it in a scroll view above a ShareBottomView,
 * and saves it as a PNG so the panel can share a file path. The bitmap passes once from the static
 * slot to the instance, which then owns it and recycles it in onDestroy.
 */
package com.zalrevio.midware.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.midware.share.view.ShareBottomView;

import java.io.File;

/**
 * 长图分享页：展示页面截成的长图，下方是分享平台面板。The page that starts it hands the picture over
 * through setShareBitmap; the extras say whether only the picture is shared ("share_with_pic") and
 * which page it comes from ("share_from").
 */
public class ShareLongActivity extends AppCompatActivity {

    /**
     * Set by the home page while it captures the picture for this page.
     */
    public static boolean isSharing = false;

    /**
     * Holds the picture between setShareBitmap and the next onCreate, which clears it, so the
     * static field does not keep the bitmap after the handoff.
     */
    private static Bitmap pendingBitmap;

    private Bitmap shareBitmap;

    /**
     * Must be called before the activity starts; a second call before onCreate replaces the first
     * bitmap.
     */
    public static void setShareBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once and cleared, so a recreated activity finds null and closes with a toast
        // rather than showing an old picture.
        shareBitmap = pendingBitmap;
        pendingBitmap = null;
        // A recycled bitmap can no longer be drawn, so it is handled like a missing one.
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            ToastUtils.showToast("分享图片生成失败");
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(shareBitmap);
        scrollView.addView(imageView, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scroll view all the space left above the share panel,
        // however tall the picture is.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        ShareBottomView shareView = new ShareBottomView(this);
        shareView.setShareStyle(1);
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        shareView.setArea(area);
        shareView.setWeatherInfo(WeatherRepository.getInstance().getCurrentWeatherInfo());
        // Weather is looked up only when there is a current area; without one the panel still gets
        // the current weather info.
        if (area != null) {
            shareView.setWeather(WeatherDataManager.getInstance().getWeather(area));
        }
        // Defaults to true when the extra is absent.
        shareView.setShareWithPicture(getIntent().getBooleanExtra("share_with_pic", true));
        shareView.setShareFrom(getIntent().getStringExtra("share_from"));
        // Saved on the main thread inside onCreate; when saving fails, the panel gets no image
        // path but the page still opens.
        File imageFile = ShareHelper.saveBitmapAsPng(this, shareBitmap, StorageUtils.getDirPath(this, "mediaFiles"));
        if (imageFile != null) {
            shareView.setShareImgPath(imageFile.getAbsolutePath());
        }
        shareView.setOnCancelListener(this::finish);
        root.addView(shareView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onCreate this activity owns the bitmap, so code that handed it over through
        // setShareBitmap must not draw it once the page is destroyed.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }
}
