/*
 * Shows a full-screen preview of an image and a bottom share sheet. On start it reads the platform
 * list and mini program params from the intent, then reads the image source and type from
 * ShareImageHolder. It loads the bitmap on a worker thread and, back on the UI thread, shows it
 * and configures the sheet. When a platform is tapped and no file exists yet, it scales the bitmap
 * to a fixed width, saves it as a PNG in the cache and hands the path to the sheet, which then
 * shares that file. A success callback, cancel or back all close the screen with the share_hide
 * exit animation.
 */
package com.zalrevio.module.browser.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.sharesdk.framework.Platform;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.ThreadUtils;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityShareWebviewImgBinding;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareListener;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;
import com.zalrevio.utils.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Preview screen for sharing an image from a web page. The image source and type come from
 * ShareImageHolder; the platform list and mini program params come from the intent.
 */
public class ShareWebViewImgActivity extends BaseActivity<ActivityShareWebviewImgBinding> {

	/**
	 * 1 loads through BitmapUtils and 2 through ImageService; any other value loads nothing, so
	 * neither the preview nor the share sheet is set up.
	 */
	private int shareType;
	/**
	 * Written on a worker thread and read on the UI thread, after runOnUiThread hands control
	 * back.
	 */
	private Bitmap shareBitmap;
	/**
	 * Empty until saveAndShareImage writes a file; after that, later taps reuse the same file.
	 */
	private String shareImgPath;
	private ArrayList<String> supportPlatforms;
	private ShareWechatMiniProgramParams wechatMiniProgramParams;

	@Override
	protected int provideContentView() {
		return R.layout.activity_share_webview_img;
	}

	@Override
	protected ActivityShareWebviewImgBinding inflateBinding() {
		return ActivityShareWebviewImgBinding.inflate(getLayoutInflater());
	}

	@Override
	protected void onViewInitialized() {
		mStatusBarBuilder.setStatusBarView(binding.statusBarView).build();
		// Runs after the status bar is set up; everything else on this screen follows from the
		// image loaded here.
		readIntentAndLoadImage();
	}

	@Override
	protected void performDataRequest() {

	}

	/**
	 * Called only from showPreviewImage, so the sheet gets its platforms and listeners only after
	 * a bitmap has loaded.
	 */
	private void bindShareView() {
		binding.shareBottomView.setWechatMiniProgramParams(wechatMiniProgramParams);
		binding.shareBottomView.setShareType(shareType);
		binding.shareBottomView.setSupportPlatform(supportPlatforms);
		binding.shareBottomView.setShareImgPath(shareImgPath);
		binding.shareBottomView.setActionListener(new ShareListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				ToastUtils.showToast("分享成功");
				// Success closes the screen through the overridden finish, so the exit animation
				// plays.
				ShareWebViewImgActivity.this.finish();
			}
		});
		binding.shareBottomView.setOnCancelListener(this::finish);
		// The bottom view calls this before it checks its own image path, so the file saved here
		// is used by the same tap.
		binding.shareBottomView.setOnHandleListener(platform->onShareImageHandle(platform));
	}

	private void onShareImageHandle(String platform){
		// Saves only on the first tap; saving runs synchronously on the UI thread and sets the
		// sheet's path before the sheet tries to share.
		if(TextUtils.isEmpty(shareImgPath)){
			saveAndShareImage();
		}

	}

	private void readIntentAndLoadImage() {
		Intent intent = getIntent();
		if (intent != null) {
			supportPlatforms = intent.getStringArrayListExtra("platformList");
			Serializable serializableExtra = intent.getSerializableExtra("wechatMiniProgramParams");
			if (serializableExtra instanceof ShareWechatMiniProgramParams) {
				wechatMiniProgramParams = (ShareWechatMiniProgramParams) serializableExtra;
			}
		}
		String imagePath = ShareImageHolder.getInstance().getImageUrl();
		shareType = ShareImageHolder.getInstance().getShareType();
		// Both branches do the slow load off the UI thread and then post showPreviewImage, because
		// views may only be touched on the UI thread.
		if (shareType== 1) {
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					shareBitmap = BitmapUtils.loadBitmap(imagePath,ShareWebViewImgActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPreviewImage();
						}
					});
				}
			});
		}else if(shareType==2){
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					// blockingFirst(null) blocks this worker thread and yields null if nothing is
					// emitted; showPreviewImage then skips a null bitmap.
					shareBitmap = ImageService.loadBitmap(getApplicationContext(),imagePath).blockingFirst(null);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showPreviewImage();
						}
					});
				}
			});
		}
	}

	private void saveAndShareImage(){
		// With no bitmap nothing is saved, so the sheet has no path and an image share does
		// nothing.
		if(shareBitmap==null){
			return;
		}
		try {
			String path = StorageUtils.getCacheDir(mContext, "mediaFiles");
			// Draws the source into a fresh ARGB_8888 bitmap before scaling.
			Bitmap dest = Bitmap.createBitmap(shareBitmap.getWidth(), shareBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(shareBitmap, 0, 0, null);
			// The target width is 720 px on API 11 and later, and 300 px below that.
			int finalWidth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 720  : 300;
			// Keeps the aspect ratio; for example, a 1080×1920 source becomes 720 × 1920 / 1080 =
			// 1280 px high.
			int finalHeight = (int)(dest.getHeight() * finalWidth * 1.0f / dest.getWidth());
			Bitmap compressed = BitmapUtils.scaleBitmap(dest, finalWidth, finalHeight);
			if (compressed == null) {
				return;
			}
			// Written as a PNG into the "mediaFiles" cache directory; a null file leaves the path
			// empty.
			File file = ShareHelper.saveBitmapAsPng(mContext, compressed, path);
			if (file != null) {
				shareImgPath = file.getAbsolutePath();
				binding.shareBottomView.setShareImgPath(shareImgPath);
			}
		}catch (Exception | Error e) {
			e.printStackTrace();
		}

	}

	private void showPreviewImage(){
		if(shareBitmap!=null){
			binding.bgImage.setImageDrawable(new BitmapDrawable(getResources(), shareBitmap));
			bindShareView();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after every finish, including cancel and back, so all exits use the same hide
		// animation.
		overridePendingTransition(0, R.anim.share_hide);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back is routed through finish so that the custom exit animation plays instead of the
			// default one.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
