/*
 * Turns weather data and on-screen views into share content and hands it to ShareSDK, either
 * through an OnekeyShare set to one platform or through a Platform called directly. Text flows
 * from AreaWeatherInfo through private append helpers. Each helper writes into one StringBuilder
 * and may return a short tip, which buildShareContent adds to its first sentence. Images go from
 * captured views through optional logo or poster composition into a PNG under the "mediaFiles"
 * directory, where week-old files are pruned on each save. Each OnekeyShare is shown through
 * showShareIfInstalled, which opens the share only when the target client is installed.
 */
package com.zalrevio.midware.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.midware.share.view.ShareDialogRcvAdapter;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.DeviceIdHelper;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShareHelper {

    /**
     * Pseudo-platform key that shares a type list with the ShareSDK platform names.
     * isPlatformSupported always accepts it, and showShareDialogAll adds it only when screenshots
     * are supported. showShareDialog reports an exposure when a shown dialog contains it.
     */
    public static final String MAKE_SHARE_IMAGE_KEY = "MakeShareImage";

    /**
     * Display label for each type key. The static block below fills it once with the five platform
     * NAME constants and MAKE_SHARE_IMAGE_KEY. It is a public static map, so a change made through
     * it is seen by every user.
     */
    public static Map<String, String> platformNames = new HashMap<>();

    static {
        platformNames.put(Wechat.NAME, "微信联系人");
        platformNames.put(WechatMoments.NAME, "微信朋友圈");
        platformNames.put(QQ.NAME, "QQ联系人");
        platformNames.put(QZone.NAME, "QQ空间");
        platformNames.put(SinaWeibo.NAME, "微博");
        platformNames.put(MAKE_SHARE_IMAGE_KEY, "生成分享图");
    }

    /**
     * Size bound handed to BitmapUtils.scaleBitmap in the QQ branch of shareImageFile, before the
     * scaled image is written back over the source file.
     */
    public static final int MAX_IMAGE_SIZE = 720;

    private static final String TAG = "ShareHelper";

    private static boolean sShareInited = false;

    /**
     * Deletes each entry in dirPath whose last-modified time is at least seven days away from now;
     * Math.abs makes entries stamped in the future count too. An empty path, an absent directory
     * or a plain file does nothing. Any exception is printed and swallowed, so pruning never stops
     * the save that follows. File.delete removes a subdirectory only if it is empty.
     */
    private static void clearOldFiles(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        try {
            File fileDir = new File(dirPath);
            if (fileDir.exists() && fileDir.isDirectory()) {
                File[] allFiles = fileDir.listFiles();
                if (allFiles != null && allFiles.length > 0) {
                    for (File oneFile : allFiles) {
                        Long modifiedTime = oneFile.lastModified();
                        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int, so
                        // the product does not overflow before it is compared with the long
                        // difference.
                        if (Math.abs(Calendar.getInstance().getTimeInMillis() - modifiedTime) >= 7 * 24 * 60 * 60 * 1000) {
                            oneFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty file with a random UUID in its name, so repeated shares get distinct files
     * within filePath. If creating it there throws, it falls back to the app's files directory
     * with the fixed name "shareFile" plus the suffix, which later fallbacks reuse. If that also
     * fails, the File is still returned and the later write decides the outcome.
     */
    private static File createShareFile(Context context, String filePath, String suffixName) {
        File shareFile = new File(filePath, "shareFile" + UUID.randomUUID().toString() + suffixName);
        if (!shareFile.exists()) {
            try {
                shareFile.createNewFile();
            } catch (IOException e) {
                shareFile = new File(context.getFilesDir(), "shareFile" + suffixName);
                try {
                    shareFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return shareFile;
    }

    /**
     * When compressImageSize is positive, first shrinks the bitmap with
     * BitmapUtils.compressToSize, then writes it at quality 100. For PNG the quality value has no
     * effect because the format is lossless. The stream is closed in finally on every path, and
     * nothing here recycles the bitmap, so the caller keeps ownership of it.
     */
    public static File compressBitmapToFile(Bitmap bitmap, File targetFile, Bitmap.CompressFormat format,
                                            int compressImageSize) {
        if (bitmap == null || targetFile == null) {
            return null;
        }
        // Zero, as passed by saveBitmapAsPng and shareImageFile, skips size reduction;
        // saveBitmapAsJpeg forwards its KB budget here.
        if (compressImageSize > 0) {
            bitmap = BitmapUtils.compressToSize(bitmap, compressImageSize);
            if (bitmap == null) {
                return null;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            if (!bitmap.compress(format, 100, fos)) {
                return null;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null comes back for a null bitmap or target, when the size compression yields no
        // bitmap, or when opening or writing the stream fails.
        return targetFile;
    }

    /**
     * Prunes the target directory before creating the new file, so the fresh file, stamped now, is
     * never caught by the seven-day rule. A null bitmap makes compressBitmapToFile return null.
     */
    public static File saveBitmapAsPng(Context context, Bitmap bitmap, String filePath) {
        clearOldFiles(filePath);
        File shareFile = createShareFile(context, filePath, ".png");
        return compressBitmapToFile(bitmap, shareFile, Bitmap.CompressFormat.PNG, 0);
    }

    /**
     * 将位图保存为 jpg, 可控制大小
     *
     * @param context          context
     * @param bitmap           位图
     * @param filePath         文件目录地址
     * @param compressImageKBs 控制大小，单位 KB
     * @return 保存后的文件对象
     */
    public static File saveBitmapAsJpeg(Context context, Bitmap bitmap, String filePath, int compressImageKBs) {
        // Same prune, create and write sequence as saveBitmapAsPng, but as JPEG with the KB budget
        // forwarded; zero or a negative value writes at full quality without size reduction.
        clearOldFiles(filePath);
        File shareFile = createShareFile(context, filePath, ".jpg");
        return compressBitmapToFile(bitmap, shareFile, Bitmap.CompressFormat.JPEG, compressImageKBs);
    }

    /**
     * 生成分享图片的路径
     *
     * @param context        上下文
     * @param contentView    需要分享的内容
     * @param addLogoToTop   是否添加 logo
     * @param containTopView 是否包含顶部状态栏
     * @return 生成的分享图片的路径
     */
    public static String captureViewToPath(Context context, View contentView, boolean addLogoToTop, boolean containTopView) {
        // Captures the view, optionally stamps the logo, saves a PNG under "mediaFiles" and
        // returns its absolute path. It returns null on null input or any failure. Catching
        // Throwable also catches an OutOfMemoryError from a large capture, so callers only see
        // null.
        if (context == null || contentView == null) {
            return null;
        }
        File shareFile = null;
        try {
            Bitmap shareBitmap = BitmapUtils.captureView(contentView, containTopView, true);
            Bitmap resultBitmap = shareBitmap;
            if (addLogoToTop) {
                resultBitmap = addLogo(context, shareBitmap);
            }
            shareFile = saveBitmapAsPng(context, resultBitmap, StorageUtils.getDirPath(context, "mediaFiles"));
            // addLogo draws onto a new bitmap, so the capture needs recycling separately only when
            // the two differ. If addLogo failed, resultBitmap is null and the save returns null;
            // this branch then still recycles the capture.
            if (shareBitmap != null && shareBitmap != resultBitmap) {
                shareBitmap.recycle();
            }
            // Both bitmaps are recycled only after the PNG is written, because compression reads
            // their pixels.
            if (resultBitmap != null) {
                resultBitmap.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (shareFile != null) {
            return shareFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Stacks up to three captured strips into one PNG, all drawn at x = 0 over an optional
     * background resource stretched to the whole canvas. topWarning goes at y = 0, posterContainer
     * below it and logoDescView below that. The canvas is as wide as the poster and as tall as the
     * sum of the strips. For strips of 120, 1600 and 200 px the canvas is 1920 px tall, with the
     * poster at y = 120 and the logo strip at y = 1720. It returns "" rather than null on null
     * input or failure.
     */
    public static String buildSharePosterPath(Context context,
                                              View posterContainer,
                                              View topWarning,
                                              View logoDescView,
                                              int backgroundImgRes) {
        File shareFile = null;
        if (context == null || posterContainer == null) {
            return "";
        }
        try {
            Bitmap posterBitmap = BitmapUtils.captureView(posterContainer, false, true);
            Bitmap topWarningBitmap = BitmapUtils.captureView(topWarning, true, true);
            Bitmap backgroundImg = null;

            // Zero or a negative id means no background.
            if (backgroundImgRes > 0) {
                backgroundImg = BitmapUtils.getBitmapFromRes(backgroundImgRes, context);
            }

            Bitmap logoDescBitmap = null;
            if (logoDescView != null) {
                logoDescBitmap = BitmapUtils.captureView(logoDescView, false, true);
            }
            if (posterBitmap == null) {
                return "";
            }
            int bitmapHeight = 0;
            int bitmapWidth = posterBitmap.getWidth();
            bitmapHeight += posterBitmap.getHeight();
            if (topWarningBitmap != null) {
                bitmapHeight += topWarningBitmap.getHeight();
            }
            if (logoDescBitmap != null) {
                bitmapHeight += logoDescBitmap.getHeight();
            }

            // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 poster needs about 8.3 MB.
            // The Throwable catch below turns an OutOfMemoryError here into the "" result.
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            int offsetY = 0;
            // The background is drawn first so the strips land on top of it. Mapping its full
            // source rectangle onto the full canvas stretches it without keeping its aspect ratio.
            if (backgroundImg != null) {
                canvas.drawBitmap(backgroundImg, new Rect(0, 0, backgroundImg.getWidth(),
                        backgroundImg.getHeight()),
                        new Rect(0, 0, bitmapWidth, bitmapHeight), null);
            }
            if (topWarningBitmap != null) {
                canvas.drawBitmap(topWarningBitmap, 0, 0, null);
                offsetY = topWarningBitmap.getHeight();
            }
            // offsetY is the top warning's height, or 0 without one, so the poster sits directly
            // below any warning strip.
            canvas.drawBitmap(posterBitmap, 0, offsetY, null);
            offsetY += posterBitmap.getHeight();
            if (logoDescBitmap != null) {
                canvas.drawBitmap(logoDescBitmap, 0, offsetY, null);
            }

            shareFile = saveBitmapAsPng(context, bitmap, StorageUtils.getDirPath(context, "mediaFiles"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (shareFile != null) {
            return shareFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * @return 返回加了底部的logo后的bitmap
     */
    private static Bitmap addLogo(Context context, Bitmap bgBitmap) {
        // Copies bgBitmap onto a new bitmap of the same size and draws the R.drawable.air_ad image
        // over its bottom, 20 px from the left. The logo is scaled uniformly so its width equals
        // the poster's width. The result is no taller than the input, so the logo covers the
        // bottom of the content. bgBitmap is left to the caller, both logo bitmaps are recycled in
        // finally, and any exception gives null.
        if (context == null || bgBitmap == null) {
            return null;
        }
        Bitmap logoBitmap = null;
        Bitmap resetBitmap = null;
        try {
            final int posterW = bgBitmap.getWidth();
            final int posterH = bgBitmap.getHeight();
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_ad);
            float scaleRatio, logoW, logoH;
            logoW = logoBitmap.getWidth();
            logoH = logoBitmap.getHeight();
            resetBitmap = logoBitmap;
            // posterW is compared with a float width. logoH comes from int arithmetic and
            // truncates: a 500 by 77 logo on a 1080 px poster gives 77 * 1080 / 500 = 166, while
            // the scale ratio is 2.16.
            if (posterW != logoW) {
                scaleRatio = posterW / logoW;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scaleRatio, scaleRatio);

                logoH = logoBitmap.getHeight() * posterW / logoBitmap.getWidth();
                resetBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                        logoBitmap.getWidth(),
                        logoBitmap.getHeight(),
                        scaleMatrix,
                        true);
            }
            Bitmap bitmap = Bitmap.createBitmap(posterW, posterH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bgBitmap, 0, 0, null);
            // y = posterH - logoH lines up the logo's bottom edge with the poster's bottom edge.
            canvas.drawBitmap(resetBitmap, 20, posterH - logoH, null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // This runs after the logo has been drawn, so the result no longer needs the source
            // bitmaps. When no scaling happened, resetBitmap is logoBitmap, and the identity check
            // keeps that bitmap from being recycled twice.
            if (resetBitmap != null && resetBitmap != logoBitmap) {
                resetBitmap.recycle();
            }
            if (logoBitmap != null) {
                logoBitmap.recycle();
            }
        }
    }

    /**
     * 构造分享所用的标题
     */
    public static String buildShareTitle(AreaWeatherInfo weatherInfo, DBMenuArea weatherArea, int shareType) {
        // Builds the title from the city name and a fixed sentence. For TYPE_WARNING the sentence
        // names the first alert by its short name, or by its full title when the short name is
        // empty or the literal string "null". With TYPE_WARNING and no usable first alert, the
        // title is only the tail from ShareContentBuilder.buildShareTail. Every other type gets
        // the weather guide sentence.
        if (weatherInfo == null || weatherArea == null) {
            return "";
        }

        String shareTitle = "";
        String cityName = weatherInfo.getCityName();
        if (shareType != TYPE_WARNING) {
            shareTitle = cityName + "天气生活指南发布，点击查看详情。";
        } else {
            List<Waring> warings = weatherInfo.getAlertMultiterm();
            if (CollectionUtil.isNotEmpty(warings)) {
                Waring warning = warings.get(0);
                if (warning != null) {
                    String title = warning.getTitle();
                    String alertShort = warning.getAlertShort();
                    String infoName = title;
                    if (!TextUtils.isEmpty(alertShort) && !alertShort.equals("null")) {
                        infoName = alertShort;
                    }
                    shareTitle = cityName + infoName + "发布，请注意防范，点击查看详情。";
                }
            }
        }

        shareTitle += ShareContentBuilder.buildShareTail(shareType, weatherArea);

        return shareTitle;
    }

    /**
     * Share type codes passed as shareType. In the methods here only TYPE_WARNING picks a
     * different branch; every other value, including an unknown one, takes the weather branch. The
     * value is also passed on to ShareContentBuilder for the tail and URL.
     */
    public static final int TYPE_EXTRA = 9;
    public static final int TYPE_WECHAT = 4;
    public static final int TYPE_WEATHER = 0;
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_IMAGE = 3;

    /**
     * Builds a one-line summary for one day or for one alert. dayNumber 0, 1 and 2 select today,
     * tomorrow and the day after. Any other dayNumber, or a null day, returns "", and this is
     * checked even for warnings. In the weather branch the tips returned by the append helpers are
     * ignored. For TYPE_WARNING the alert at warningIndex is used, and an index outside the list
     * yields "".
     */
    public static String buildDayText(AreaWeatherInfo weatherInfo, int shareType, int dayNumber, int warningIndex) {
        // 0是分享今天，以此类推
        if (weatherInfo == null) {
            return "";
        }
        OneDayWeather weatherInfoByDate = null;
        StringBuilder shareText = new StringBuilder();
        if (dayNumber == 0) {
            weatherInfoByDate = weatherInfo.getToday();
        } else if (dayNumber == 1) {
            weatherInfoByDate = weatherInfo.getTomorrow();
        } else if (dayNumber == 2) {
            weatherInfoByDate = weatherInfo.getAfterTomorrow();
        }
        if (weatherInfoByDate == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        // getTime holds epoch seconds as a string, which is multiplied to milliseconds. Nothing
        // here catches a non-numeric value, so NumberFormatException leaves this method.
        calendar.setTimeInMillis(Long.parseLong(weatherInfoByDate.getTime()) * 1000);
        String date = String.valueOf(DateFormat.format("(M月d日)", calendar));
        if (shareType != TYPE_WARNING) {
            // 分享天气
            appendWeather(shareText, weatherInfoByDate);
            appendTemperature(shareText, weatherInfoByDate);
            // Both helpers end with a full-width comma. Dropping the last character turns
            // "多云，温度12~20℃，" into "多云，温度12~20℃", and the "(M月d日)" date follows.
            if (shareText.length() > 0) {
                shareText.deleteCharAt(shareText.length() - 1);
            }
            shareText.append(date);
        } else {
            List<Waring> warnings = weatherInfo.getAlertMultiterm();
            if (warnings != null && warnings.size() != 0
                    && warningIndex >= 0 && warningIndex < warnings.size()) {
                Waring waring = warnings.get(warningIndex);
                if (waring != null) {
                    String title = waring.getTitle();
                    String alertShort = waring.getAlertShort();
                    // Prefers the short alert name, falling back to the title when the short name
                    // is empty or the literal "null". This is the same choice buildShareTitle
                    // makes, written from the other direction.
                    String infoName = alertShort;
                    if (TextUtils.isEmpty(alertShort) || alertShort.equals("null")) {
                        infoName = title;
                    }
                    String alertSign = "";
                    // The last four characters of the title become the sign, so a title ending in
                    // "蓝色预警" gives that text. A title shorter than four characters gives an empty
                    // sign before the comma.
                    if (StringUtil.isNotEmpty(title) && title.length() >= 4) {
                        alertSign = title.substring(title.length() - 4);
                    }

                    shareText.append(infoName);
                    shareText.append("(").append(alertSign).append("，")
                            .append(AqiHelper.getAlertLevel(title)).append(")");
                }
            }
        }
        return shareText.toString();
    }

    /**
     * 构造分享链接
     */
    public static String getShareUrl(AreaWeatherInfo weatherInfo, DBMenuArea weatherArea, int shareType) {
        return ShareContentBuilder.buildShareUrl(shareType, weatherArea);
    }

    public static String buildShareText(AreaWeatherInfo weatherInfo, DBMenuArea weatherArea, int shareType, String
            weatherDesc) {
        // Keeps buildShareContent's null rule: a null weatherInfo or area gives null, not "".
        return buildShareContent(weatherInfo, weatherArea, shareType, weatherDesc, -1, false);
    }

    /**
     * 返回加密后的设备信息
     */
    public static String buildEncryptedDeviceInfo() {
        // Puts version code, version name, channel and the device id into a map, serializes it
        // with JsonUtils and encrypts the JSON with WeatherCryptHelper. Any exception during
        // serialization or encryption yields "" rather than null.
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", AppInfoUtils.getVersionCode());   //版本号
        params.put("versionName", AppInfoUtils.getVersionName());   //版本名称
        params.put("channel", AppUtils.getChannel(AppContext.getContext()));    //来源渠道
        //imei-设备号
        String imei = DeviceIdHelper.getImei(AppContext.getContext(), null);
        params.put("imei", imei);   //设备号

        String encryptString;
        try {
            String originString = JsonUtils.toJson(params);
            encryptString = WeatherCryptHelper.encrypt(originString);
        } catch (Exception e) {
            e.printStackTrace();
            encryptString = "";
        }
        return encryptString;
    }

    /**
     * Assembles the long share text in a fixed order: greeting, city, then today's date with no
     * separator. Next comes either today's weather, temperature, air quality and wind, or, for
     * TYPE_WARNING, the first alert, weather, temperature and a caution sentence. One tip sentence
     * closes the first part. Tomorrow's forecast follows for non-warning types, then a 7- or
     * 15-day prompt and the ShareContentBuilder tail. It returns null, not "", when weatherInfo or
     * the area is null.
     */
    public static String buildShareContent(AreaWeatherInfo weatherInfo, DBMenuArea weatherAreaInfo, int shareType,
                                           String weatherDesc, int airPositionLevel, boolean isGoodAirPosition) {
        if (weatherInfo == null || weatherAreaInfo == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        appendGreeting(builder);
        builder.append(weatherInfo.getCityName());
        // The date, weather, temperature and wind in the first sentence are all today's.
        OneDayWeather todayWeatherInfo = weatherInfo.getToday();
        appendDate(builder, todayWeatherInfo);
        String rightOneDayTemp = null;
        String oneDayWeather = null;
        String aqiWarning = null;
        // In the warning branch the tips returned by the helpers are discarded. The three tip
        // variables therefore stay null, and no tip or closing "！" is added.
        if (shareType != TYPE_WARNING) {
            // 分享天气
            oneDayWeather = appendWeather(builder, todayWeatherInfo);
            rightOneDayTemp = appendTemperature(builder, todayWeatherInfo);
            aqiWarning = appendAirQuality(builder, weatherInfo, true);
            appendWind(builder, todayWeatherInfo);
        } else {
            // 分享预警
            appendWarning(builder, weatherInfo);
            appendWeather(builder, todayWeatherInfo);
            appendTemperature(builder, todayWeatherInfo);
            builder.append("请注意加强防范！");
        }
        // A rain or snow tip wins, and only the temperature tip is added after it; without it, the
        // temperature and air tips are each added when present. Light rain with a low of 3 gives
        // "出门记得带伞，天冷注意加衣！". Clear weather with a low of 3 and AQI 160 gives
        // "天冷注意加衣，空气很差，尽量减少外出哦！". The "！" is added only when some tip was written.
        boolean hasAppendWeatherInfo = false;
        if (!TextUtils.isEmpty(oneDayWeather)) {
            builder.append(oneDayWeather);
            if (!TextUtils.isEmpty(rightOneDayTemp)) {
                builder.append("，");
                builder.append(rightOneDayTemp);
            }
            hasAppendWeatherInfo = true;
        } else {
            if (!TextUtils.isEmpty(rightOneDayTemp)) {
                builder.append(rightOneDayTemp);
                hasAppendWeatherInfo = true;
            }
            if (!TextUtils.isEmpty(aqiWarning)) {
                if (hasAppendWeatherInfo) {
                    builder.append("，");
                }
                builder.append(aqiWarning);
                hasAppendWeatherInfo = true;
            }
        }
        if (hasAppendWeatherInfo) {
            builder.append("！");
        }
        // Index 1 of days7 is read as tomorrow, so get() needs at least two entries, while the
        // helpers below skip a null entry. Each helper appends its own comma, so the text runs
        // straight into the day-count prompt.
        OneDayWeather tomorrowWeatherInfo = weatherInfo.getDays7().get(1);
        if (shareType != TYPE_WARNING) {
            appendDate(builder, tomorrowWeatherInfo);
            appendWeather(builder, tomorrowWeatherInfo);
            appendTemperature(builder, tomorrowWeatherInfo);
        }
        // A non-empty days8 list switches the prompt from seven-day to fifteen-day wording.
        if (weatherInfo.getDays8() != null && weatherInfo.getDays8().size() > 0) {
            builder.append("点击查看15日天气。");
        } else {
            builder.append("点击查看7日天气。");
        }
        builder.append(ShareContentBuilder.buildShareTail(shareType, weatherAreaInfo));
        return builder.toString();
    }

    private static void appendGreeting(StringBuilder builder) {
        if (builder == null) {
            return;
        }
        // Uses the device's local hour from the default Calendar. Every branch ends with a
        // full-width comma, so the city name follows directly.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 凌晨: 5:00点前，早上: 5:00 - 8:59，上午: 9:00 - 11:59，下午: 12:00 - 17:59，晚上: 18:00 之后
        if (hour < 5) {
            builder.append("凌晨好");
            builder.append("，");
        } else if (hour < 9) {
            builder.append("早上好");
            builder.append("，");
        } else if (hour < 12) {
            builder.append("上午好");
            builder.append("，");
        } else if (hour < 18) {
            builder.append("下午好");
            builder.append("，");
        } else {
            builder.append("晚上好");
            builder.append("，");
        }
    }

    /**
     * Appends the day as "M月d日" from epoch seconds, with no zero padding and, unlike the other
     * helpers, no trailing separator. A non-numeric time throws NumberFormatException to the
     * caller.
     */
    private static void appendDate(StringBuilder builder, OneDayWeather weatherInfoByDate) {
        if (builder == null || weatherInfoByDate == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(weatherInfoByDate.getTime()) * 1000);
        builder.append(DateFormat.format("M月d日", calendar));
    }

    private static String appendWeather(StringBuilder builder, OneDayWeather weatherInfoByDate) {
        if (builder == null || weatherInfoByDate == null) {
            return null;
        }
        // The whole-day text wins. Only when it is empty does DateUtil.isDaytime choose the day or
        // night text, and a result that is still empty becomes "". The comma is appended even
        // then, so the builder always gains at least "，".
        String weatherInfo = weatherInfoByDate.getWholeWea();
        // 白天黑夜天气不同，根据时间决定使用哪个天气数据
        if (TextUtils.isEmpty(weatherInfo)) {
            if (DateUtil.isDaytime()) {
                // 白天
                weatherInfo = weatherInfoByDate.getDayWea();
            } else {
                // 黑夜
                weatherInfo = weatherInfoByDate.getNightWea();
            }
        }
        if (TextUtils.isEmpty(weatherInfo)) {
            weatherInfo = "";
        }
        builder.append(weatherInfo);
        builder.append("，");
        // Any text containing 雨 or 雪 returns the umbrella tip, which buildShareContent places
        // ahead of the other tips.
        if (weatherInfo.contains("雨") || weatherInfo.contains("雪")) {
            return "出门记得带伞";
        }
        return null;
    }

    private static void appendWarning(StringBuilder builder, AreaWeatherInfo weatherInfo) {
        if (builder == null || weatherInfo == null) {
            return;
        }
        // Only the first alert is used, and nothing is appended when its title is empty. In that
        // case a warning share goes straight into the weather text.
        ArrayList<Waring> warnings = weatherInfo.getAlertMultiterm();
        if (CollectionUtil.isNotEmpty(warnings)) {
            Waring waring = warnings.get(0);
            if (waring != null) {
                String title = waring.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    builder.append("发布");
                    builder.append(title);
                    builder.append("。");
                }
            }
        }
    }

    private static String appendTemperature(StringBuilder builder, OneDayWeather weatherInfoByDate) {
        if (builder == null || weatherInfoByDate == null) {
            return null;
        }
        // The label is appended even when the whole-day range is empty. Otherwise the full-width
        // tilde is replaced with "~" and "℃，" follows, so "12～20" becomes "温度12~20℃，".
        builder.append("温度");
        String temp = weatherInfoByDate.getWholeTemp();
        if (!TextUtils.isEmpty(temp)) {
            builder.append(temp.replace("～", "~"));
            builder.append("℃，");
        }
        try {
            String highTemp = weatherInfoByDate.getDayTemp();
            String lowTemp = weatherInfoByDate.getNightTemp();
            // The cold check comes first, so a low of 5 or below returns the cold tip even when
            // the high is above 35. A low of 6 with a high of 36 returns the heat tip, and a high
            // of exactly 35 returns nothing. A null or non-integer value such as "5.5" throws
            // inside the try and yields no tip.
            if (Integer.parseInt(lowTemp) <= 5) {
                return "天冷注意加衣";
            }
            if (Integer.parseInt(highTemp) > 35) {
                return "注意防暑降温";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String appendAirQuality(StringBuilder builder, AreaWeatherInfo weatherInfo, boolean isToday) {
        if (builder == null || weatherInfo == null) {
            return null;
        }
        String aqiDesc = "";
        boolean needShowAirWarnText = false;
        try {
            // For today the current AQI object is read. Otherwise the date of days7 index 0 is
            // looked up with getAqiByDate; when no forecast exists, aqi stays 0 and the
            // description for 0 is appended. A null AQI object or an unparsable value throws
            // inside the try, so nothing is appended and no tip is returned.
            int aqi = 0;
            if (isToday) {
                aqi = weatherInfo.getAqi().getAqiValue();
            } else {
                OneDayWeather tomorrowInfo = weatherInfo.getDays7().get(0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(tomorrowInfo.getTime()) * 1000);
                AreaWeatherInfo.AqiFuture tomorrowAqiInfo = weatherInfo.getAqiByDate(calendar);
                if (tomorrowAqiInfo != null) {
                    aqi = Integer.parseInt(tomorrowAqiInfo.getAqi());
                }
            }
            aqiDesc = AqiHelper.getAqiDesc(aqi);
            // AQI 100 gives the bare description and 120 gets the "空气" prefix. Anything above 150,
            // such as 160, also returns the reduce-outings tip.
            if (aqi > 100) {
                aqiDesc = "空气" + aqiDesc;
            }
            if (aqi > 150) {
                needShowAirWarnText = true;
            }
            builder.append(aqiDesc);
            builder.append("，");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needShowAirWarnText) {
            return "空气很差，尽量减少外出哦";
        } else {
            return null;
        }
    }

    private static void appendWind(StringBuilder builder, OneDayWeather weatherInfoByDate) {
        if (builder == null || weatherInfoByDate == null) {
            return;
        }
        // 需要判断白天黑夜，会根据白天黑夜返回不同的字段
        if (DateUtil.isDaytime()) {
            // 白天
            String dayWindDirection = weatherInfoByDate.getDayWindDirection();
            // Nothing is appended when the direction is empty, even if a level exists. The level
            // is added only after a direction, and one comma closes the pair; the night branch
            // follows the same rule.
            if (!TextUtils.isEmpty(dayWindDirection)) {
                builder.append(dayWindDirection);
                String dayWindLevel = weatherInfoByDate.getDayWindLevel();
                if (!TextUtils.isEmpty(dayWindLevel)) {
                    builder.append(dayWindLevel);
                }
                builder.append("，");
            }
        } else {
            // 黑夜
            String nightWindDirection = weatherInfoByDate.getNightWindDirection();
            if (!TextUtils.isEmpty(nightWindDirection)) {
                builder.append(nightWindDirection);
                String nightWindLevel = weatherInfoByDate.getNightWindLevel();
                if (!TextUtils.isEmpty(nightWindLevel)) {
                    builder.append(nightWindLevel);
                }
                builder.append("，");
            }
        }
    }

    public static boolean isShareFromSupported(String shareFrom) {
        TextUtils.isEmpty(shareFrom);
        return false;
    }

    /**
     * 根据天气文字返回天气类型，带"转"的按时间取前段或后段
     */
    public static String getWeatherType(String weatherText) {
        String weatherType = "";
        if (TextUtils.isEmpty(weatherText)) {
            return "";
        }
        // For "A转B" text, hours 0 to 17 use the part before the first 转 and hours 18 onward use
        // the part after it. With more than one 转, only the second part is taken. "晴转" splits into
        // a single part, because split drops trailing empty strings, and so returns "".
        if (weatherText.contains("转")) {
            String[] parts = weatherText.split("转");
            if (parts.length < 2) {
                return "";
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 18) {
                weatherText = parts[0];
            } else {
                weatherText = parts[1];
            }
        }
        // Keywords are tried in this order and the first match wins, so "雷阵雨" holds both 雷 and 雨
        // and maps to thunder. "多云" maps to cloudy, and text matching none of them returns "".
        if (weatherText.contains("晴")) {
            weatherType = "sunny";
        } else if (weatherText.contains("云")) {
            weatherType = "cloudy";
        } else if (weatherText.contains("阴")) {
            weatherType = "overcast";
        } else if (weatherText.contains("雷")) {
            weatherType = "thunder";
        } else if (weatherText.contains("雨")) {
            weatherType = "rain";
        } else if (weatherText.contains("雪")) {
            weatherType = "snow";
        } else if (weatherText.contains("雾")) {
            weatherType = "fog";
        } else if (weatherText.contains("霾")) {
            weatherType = "haze";
        } else if (weatherText.contains("沙")) {
            weatherType = "sand";
        }
        return weatherType;
    }

    /**
     * Only writes a debug trace. Each share method calls it first, and it does not stop the share
     * that follows.
     */
    public static void logInitAborted() {
        Trace.d(TAG, "初始化分享中止，不支持分享");
    }

    /**
     * Registers one dev-info map for both QQ and QZone from SdkConfigProvider. An empty app id or
     * secret returns before anything is registered, and ShareByAppClient is passed as the string
     * "true".
     */
    private static void initQQPlatformDevInfo() {
        String qqAppId = SdkConfigProvider.getInstance().getQQAppId();
        if (TextUtils.isEmpty(qqAppId)) {
            return;
        }
        String qqAppSecret = SdkConfigProvider.getInstance().getQQAppSecret();
        if (TextUtils.isEmpty(qqAppSecret)) {
            return;
        }
        HashMap<String, Object> devInfo = new HashMap<>();
        devInfo.put("AppId", qqAppId);
        devInfo.put("AppSecret", qqAppSecret);
        devInfo.put("ShareByAppClient", "true");
        ShareSDK.setPlatformDevInfo(QQ.NAME, devInfo);
        ShareSDK.setPlatformDevInfo(QZone.NAME, devInfo);
    }

    public static void shareUrlDefault(Context context, final String title, final String shareUrl, String platFormSdk) {
        shareUrl(context, title, shareUrl, platFormSdk, null);
    }

    /**
     * 分享url到第三方
     *
     * @param platformSDK 第三方，如QQ.NAME
     */
    public static void shareUrl(Context context, final String title, final String shareUrl, String platformSDK,
                                PlatformActionListener callback) {
        // Sets the title, URL and site fields on an OnekeyShare for one platform, then shows it
        // through the install check. An empty title, URL or platform returns without any feedback,
        // and the callback is attached only when one is given.
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(shareUrl)
                || TextUtils.isEmpty(platformSDK)) {
            return;
        }
        Trace.d(TAG, "shareUrl，title:" + title + "，sharedUrl：" + shareUrl + "，platformSDK：" + platformSDK);
        logInitAborted();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        // SinaWeibo gets no URL field; the customize callback puts the URL into its text instead,
        // as the title, a newline and the URL.
        if (!SinaWeibo.NAME.equals(platformSDK)) {
            oks.setUrl(shareUrl);
        }
        oks.setSite(title);
        oks.setSiteUrl(shareUrl);
        // Adjusts the params for the platform being shared to: both WeChat names get
        // SHARE_WEBPAGE, and SinaWeibo gets the combined text. Other platforms keep the fields set
        // above.
        oks.setShareContentCustomizeCallback((Platform platform, Platform.ShareParams paramsToShare) -> {
                    if (platform == null || !StringUtil.isNotEmpty(platform.getName())) {
                        return;
                    }
                    if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }
                    if (platform.getName().equals(SinaWeibo.NAME)) {
                        paramsToShare.setText(title + "\n" + shareUrl);
                    }
                }
        );

        if (callback != null) {
            oks.setCallback(callback);
        }
        oks.setPlatform(platformSDK);
        showShareIfInstalled(platformSDK, oks, context);
    }

    public static void shareImageFileNoListener(Context context, final File shareImg, String platformSDK) {
        shareImageFile(context, shareImg, platformSDK, null);
    }

    @SuppressLint("CheckResult")
    public static void shareImageFile(Context context, final File shareImg, String platformSDK,
                                      PlatformActionListener platformActionListener) {
        // Returns silently for a null context, a null file or an empty platform. Other platforms
        // share the file path as it is. QQ first rewrites the file, and its share appears only
        // after that work finishes.
        if (context == null || shareImg == null || !StringUtil.isNotEmpty(platformSDK)) {
            return;
        }
        Trace.d(TAG, "shareImg，shareImg:" + shareImg.getPath() + "，platformSDK：" + platformSDK);
        logInitAborted();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platformSDK);
        if (platformActionListener != null) {
            oks.setCallback(platformActionListener);
        }
        // The rewrite overwrites shareImg itself with PNG data and keeps its name and extension,
        // so a QQ share changes the caller's file.
        if (platformSDK.equals(QQ.NAME)) {
            // QQ先缩放图片并写回文件，再以本地路径分享
            ImageService.loadBitmap(context, shareImg.getPath())
                    .subscribeOn(Schedulers.io())
                    .map((Bitmap bitmap) -> BitmapUtils.scaleBitmap(bitmap, MAX_IMAGE_SIZE))
                    .map((Bitmap bitmap) -> compressBitmapToFile(bitmap, shareImg, Bitmap.CompressFormat.PNG, 0))
                    .subscribe((File file) -> new Handler(Looper.getMainLooper()).post(() -> {
                        // The chain is subscribed on an io thread, so the result is posted to the
                        // main looper before showShareIfInstalled shows UI or toasts. If loading,
                        // scaling or writing fails, the error consumer only prints the trace.
                        // Neither a share sheet nor the listener then fires.
                        if (file != null) {
                            oks.setImagePath(file.getPath());
                            showShareIfInstalled(platformSDK, oks, context);
                        }
                    }), Throwable::printStackTrace);
        } else {
            //第三方平台
            oks.setImagePath(shareImg.getPath());
            showShareIfInstalled(platformSDK, oks, context);
        }
    }

    /**
     * 分享纯文本
     */
    public static void shareText(Context context, final String shareText, String platformSDK) {
        // Sets the text on the OnekeyShare and again in the customize callback, so every platform
        // receives it as its text; both WeChat names are also forced to SHARE_TEXT. Empty text or
        // an empty platform returns without feedback.
        if (TextUtils.isEmpty(shareText)
                || TextUtils.isEmpty(platformSDK)) {
            return;
        }
        logInitAborted();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText(shareText);
        oks.setShareContentCustomizeCallback((Platform platform, Platform.ShareParams paramsToShare) -> {
            if (platform == null || !StringUtil.isNotEmpty(platform.getName())) {
                return;
            }
            if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                //设置分享类型
                paramsToShare.setShareType(Platform.SHARE_TEXT);
            }
            paramsToShare.setText(shareText);
        });
        oks.setPlatform(platformSDK);
        showShareIfInstalled(platformSDK, oks, context);
    }

    /**
     * Shares in one of two modes. With empty shareContent only the local picture is shared.
     * Otherwise the title, text and URL go out with the app icon from getLogoPath as the image. An
     * empty shareUrl falls back to UrlConfig.WapUrls.HOME_URL, and cancel, success and error each
     * show a toast.
     */
    public static void shareBySdk(Context context,
                                  final String areaName,
                                  final String localPicturePath,
                                  final String shareTitle,
                                  final String shareContent,
                                  String shareUrl,
                                  String platformSDK) {
        Trace.d(TAG, "shareBySDK，areaName:" + areaName + "，localPicturePath："
                + localPicturePath + "，shareTitle：" + shareTitle + "，shareContent：" + shareContent + "，shareUrl"
                + "：" + shareUrl + "，platformSDK：" + platformSDK);
        logInitAborted();
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        // 九宫格二级菜单界面主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.disableSSOWhenAuthorize();
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = UrlConfig.WapUrls.HOME_URL;
        }
        String appName = AppInfoUtils.getAppName(AppContextHolder.getContext());
        oks.setSite(appName);
        oks.setSiteUrl(shareUrl);
        oks.setVenueName(appName);
        oks.setVenueDescription(appName);

        if (TextUtils.isEmpty(shareContent)) {
            oks.setImagePath(localPicturePath);
        } else {
            oks.setTitle(shareTitle);
            oks.setTitleUrl(shareUrl);
            oks.setText(shareContent);
            if (!SinaWeibo.NAME.equals(platformSDK)) {
                oks.setUrl(shareUrl);
            }
            // 分享应用图标
            oks.setImagePath(getLogoPath(AppContextHolder.getContext()));
        }
        // For SinaWeibo the text is replaced in both modes with the area name, a space, the title,
        // a newline and the content.
        if (platformSDK != null && platformSDK.equals(SinaWeibo.NAME)) {
            oks.setText(areaName + " " + shareTitle + "\n" + shareContent);
        }
        oks.setShareContentCustomizeCallback((Platform platform,
                Platform.ShareParams shareParams) -> {
            if (platform == null || !StringUtil.isNotEmpty(platform.getName())) {
                return;
            }
            // WechatMoments gets the same combined text, but only when there is no local picture.
            // For SinaWeibo any image URL is cleared and localPicturePath becomes the image,
            // replacing the app icon set in the content mode.
            if (WechatMoments.NAME.equals(platform.getName())) {
                // 朋友圈在没有本地图片时带上文字
                if (TextUtils.isEmpty(localPicturePath)) {
                    shareParams.setText(areaName + " " + shareTitle + "\n" + shareContent);
                }
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                // 微博不用网络图片，只分享本地图片
                shareParams.setImageUrl(null);
                shareParams.setImagePath(localPicturePath);
            }

        });

        //分享结果回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showToast("分享取消");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtils.showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastUtils.showToast("分享失败");
            }
        });
        oks.setPlatform(platformSDK);
        showShareIfInstalled(platformSDK, oks, context);
    }

    /**
     * 分享网页，可带网络图片
     */
    public static void shareWebPage(Context context, final String title, final String shareContent,
                                    final String shareUrl, String imgUrl, String platformSDK, PlatformActionListener platformActionListener) {
        // Works like shareUrl but also sets the text, plus the image URL when imgUrl is non-empty.
        // For SinaWeibo the URL is left out of the fields and the callback rewrites the text as
        // the content, a newline and the URL.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(platformSDK)) {
            return;
        }
        Trace.d(TAG, "shareActivity，title:" + title + "，shareContent："
                + shareContent + "，shareUrl：" + shareUrl + "，imgUrl：" + imgUrl
                + "，platformSDK：" + platformSDK);
        logInitAborted();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        if (!SinaWeibo.NAME.equals(platformSDK)) {
            oks.setUrl(shareUrl);
        }
        oks.setSite(title);
        oks.setSiteUrl(shareUrl);
        oks.setText(shareContent);
        if (!TextUtils.isEmpty(imgUrl)) {
            oks.setImageUrl(imgUrl);
        }
        if (platformActionListener != null) {
            oks.setCallback(platformActionListener);
        }
        oks.setShareContentCustomizeCallback((Platform platform, Platform.ShareParams paramsToShare) -> {
                    if (platform == null || !StringUtil.isNotEmpty(platform.getName())) {
                        return;
                    }
                    if (Arrays.asList(new String[]{Wechat.NAME, WechatMoments.NAME})
                            .contains(platform.getName())) {
                        //设置分享类型
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    } else if (TextUtils.equals(SinaWeibo.NAME, platform.getName())) {
                        paramsToShare.setText(shareContent + "\n" + shareUrl);
                    }
                }
        );
        oks.setPlatform(platformSDK);
        showShareIfInstalled(platformSDK, oks, context);
    }

    /**
     * 如果应用已安装，则调用oks的分享界面
     */
    private static void showShareIfInstalled(String platFormName, OnekeyShare oks, Context context) {
        // QQ and QZone need the QQ client, both WeChat names need the WeChat client, and SinaWeibo
        // needs the Weibo client. When that client is not installed, a toast is shown and the
        // share is dropped. Any other name, including null or MAKE_SHARE_IMAGE_KEY, skips the
        // check and goes straight to show. Exceptions from show are printed, not rethrown.
        if (oks == null) {
            return;
        }
        if (Arrays.asList(new String[]{QQ.NAME, QZone.NAME}).contains(platFormName)) {
            if (!ThirdApp.isQqInstalled()) {
                ToastUtils.showToastRes(R.string.common_share_qq_not_install_tips);
                return;
            }
        } else if (Arrays.asList(new String[]{Wechat.NAME, WechatMoments.NAME}).contains(platFormName)) {
            if (!ThirdApp.isWechatInstalled()) {
                ToastUtils.showToastRes(R.string.common_share_wx_not_install_tips);
                return;
            }
        } else if (TextUtils.equals(SinaWeibo.NAME, platFormName)) {
            if (!ThirdApp.isWeiboInstalled()) {
                ToastUtils.showToastRes(R.string.common_share_sina_weibo_not_install_tips);
                return;
            }
        }
        try {
            oks.show(context); //弹出分享菜单
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the app icon once as logo.png in the "logo" directory and returns its path. Later
     * calls find the file and return at once without checking its contents. The path is returned
     * even when writing failed, so the file may be empty or absent. A null decode throws inside
     * the try and is printed.
     */
    public static String getLogoPath(Context context) {
        String logoPath = StorageUtils.getDirPath(context, "logo");
        File imgFile = new File(logoPath, "logo.png");

        if (!imgFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon);
            FileOutputStream fos = null;
            try {
                imgFile.createNewFile();
                fos = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return imgFile.getAbsolutePath();
    }

    /**
     * 根据图片文件解析出Bitmap
     */
    private static Bitmap decodeFileBitmap(File imgFile) {
        // Decodes with RGB_565, two bytes per pixel instead of four for ARGB_8888, which halves
        // memory and drops alpha. A non-file path or a decode failure returns null, and the stream
        // is closed on every path.
        Bitmap bm = null;
        FileInputStream fis = null;
        try {
            if (imgFile.isFile()) {
                fis = new FileInputStream(imgFile);
                final BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bm = BitmapFactory.decodeStream(fis, null, opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Shares a local file straight through the Wechat Platform with SHARE_FILE, using shareText as
     * the title. No share sheet is shown and no install check is made. A null context, empty text
     * or path, or a path that is not a regular file returns silently.
     */
    public static void shareWechatFile(Context context, String filePath, String shareText) {
        try {
            if (context == null) {
                return;
            }
            if (TextUtils.isEmpty(shareText) || !StringUtil.isNotEmpty(filePath)) {
                return;
            }
            File file = new File(filePath);

            if (!file.isFile()) {
                return;
            }
            logInitAborted();
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setShareType(Platform.SHARE_FILE);
            shareParams.setFilePath(filePath);
            shareParams.setTitle(shareText);

            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

            // Each result toast is posted to the main looper, so it runs on the UI thread whatever
            // thread ShareSDK reports on.
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToastText("分享成功"));
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToastText("分享失败"));
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToastText("分享取消"));
                }
            });

            //执行文件分享
            wechat.share(shareParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享网页链接
     *
     * @param context                上下文
     * @param title                  分享标题
     * @param shareContent           分享描述
     * @param filePath               分享图片地址
     * @param shareUrl               分享链接
     * @param platFormName           平台
     * @param platformActionListener 分享结果回调
     */
    public static void shareLinkWithDesc(Context context,
                                         final String title,
                                         final String shareContent,
                                         String filePath,
                                         String shareUrl,
                                         String platFormName,
                                         PlatformActionListener platformActionListener) {
        // The context, title, content, URL and platform are all required, and any one absent
        // returns silently. filePath is passed as an image URL, and the URL is set for every
        // platform, SinaWeibo included. WechatMoments gets the title and content joined by a
        // newline as its title. platformActionListener is passed through even when null.
        try {
            if (context == null
                    || TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(shareContent)
                    || TextUtils.isEmpty(shareUrl)
                    || TextUtils.isEmpty(platFormName)) {
                return;
            }
            logInitAborted();
            OnekeyShare oks = new OnekeyShare();
            if (platFormName != null) {
                oks.setPlatform(platFormName);
            }
            oks.disableSSOWhenAuthorize();
            oks.setTitle(title);
            oks.setTitleUrl(shareUrl);
            oks.setUrl(shareUrl);
            oks.setSite(title);
            oks.setText(shareContent);
            oks.setImageUrl(filePath);
            oks.setSiteUrl(shareUrl);

            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (platform == null || !StringUtil.isNotEmpty(platform.getName())) {
                        return;
                    }
                    if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setTitle(title + "\n" + shareContent);
                    }
                }
            });
            oks.setCallback(platformActionListener);
            showShareIfInstalled(platFormName, oks, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享本地图片
     */
    public static void shareLocalImage(Context context,
                                       File imgFile,
                                       String platFormName,
                                       PlatformActionListener platformActionListener) {
        // The venue name and description use R.string.app_name. decodeFileBitmap returns null for
        // an unreadable file, and that null is then set as the image data. The listener is passed
        // through even when null, and any exception is printed.
        try {
            if (context == null
                    || TextUtils.isEmpty(platFormName)
                    || imgFile == null) {
                return;
            }
            logInitAborted();
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(false);
            // 九宫格二级菜单界面主题
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.disableSSOWhenAuthorize();
            Resources resources = context.getResources();
            String appName = resources.getString(R.string.app_name);
            oks.setVenueName(appName);
            oks.setVenueDescription(appName);

            // QQ用本地图片路径，其他平台用图片数据
            if (QQ.NAME.equals(platFormName)) {
                oks.setImagePath(imgFile.getAbsolutePath());
            } else {
                oks.setImageData(decodeFileBitmap(imgFile));
            }
            oks.setCallback(platformActionListener);
            oks.setPlatform(platFormName);
            showShareIfInstalled(platFormName, oks, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享到微信小程序
     *
     * @param params   分享参数
     * @param callback 分享回调
     */
    public static void shareWechatMiniProgram(ShareWechatMiniProgramParams params,
                                              PlatformActionListener callback) {
        // The install check comes before the params check, so without the WeChat client only a
        // toast appears and the callback is never called. Invalid or null params report onError
        // with action -1 and a "paramsInvalid" Throwable, and an exception from share reports -2.
        // The image source is the image URL if non-empty, else the image path, else the bitmap.
        // Each result is traced, then forwarded to callback when it is non-null.
        Trace.d(TAG, "shareWechatMiniProgram");
        logInitAborted();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!ThirdApp.isWechatInstalled()) {
            ToastUtils.showToastRes(R.string.common_share_wx_not_install_tips);
            return;
        }
        if (params != null && params.isAvailable()) {
            Platform.ShareParams wxShareParams = new Platform.ShareParams();
            wxShareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);

            wxShareParams.setTitle(params.getTitle());
            wxShareParams.setUrl(params.getUrl());
            wxShareParams.setText(params.getText());
            if (StringUtil.isNotEmpty(params.getImageUrl())) {
                wxShareParams.setImageUrl(params.getImageUrl());
            } else if (StringUtil.isNotEmpty(params.getImagePath())) {
                wxShareParams.setImagePath(params.getImagePath());
            } else {
                wxShareParams.setImageData(params.getImageBitmap());
            }
            wxShareParams.setWxUserName(params.getWxUserName());
            wxShareParams.setWxPath(params.getWxPath());
            wxShareParams.setWxMiniProgramType(params.getMiniProgramType());

            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    Trace.d(TAG, "shareMiniProgram onComplete");
                    if (callback != null) {
                        callback.onComplete(platform, action, result);
                    }
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Trace.e(TAG, "shareMiniProgram onError,code:" + action + (throwable == null ? "" : ",msg:" +
                            throwable.getMessage()));
                    if (callback != null) {
                        callback.onError(platform, action, throwable);
                    }
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Trace.e(TAG, "shareMiniProgram onCancel,code:" + action);
                    if (callback != null) {
                        callback.onCancel(platform, action);
                    }
                }
            });
            try {
                wechat.share(wxShareParams);
            } catch (Exception e) {
                e.printStackTrace();
                Trace.e(TAG, "shareMiniProgram onError,msg：" + e.getMessage());
                if (callback != null) {
                    callback.onError(wechat, -2, e);
                }
            }
        } else {
            if (callback != null) {
                callback.onError(wechat, -1, new Throwable("paramsInvalid"));
            }
        }
    }


    /**
     * Does nothing for a null or finishing activity or an empty list. The window is made full
     * width at the bottom and holds a four-column grid of the supported types. Tapping an item
     * calls clickListener with the type and then dismisses; the cancel text only dismisses.
     * clickListener is called without a null check, so it must be non-null.
     */
    public static void showShareDialog(Activity activity,
                                       List<String> typeData,
                                       ShareDialogRcvAdapter.ItemOnClickListener clickListener) {
        if (activity == null || activity.isFinishing() || !CollectionUtil.isNotEmpty(typeData)) {
            return;
        }
        // The supported types, in the caller's order. An empty result shows no dialog.
        List<String> supportedTypeData = filterSupportedPlatforms(typeData);
        if (!CollectionUtil.isNotEmpty(supportedTypeData)) {
            return;
        }
        Dialog shareDialog = new Dialog(activity, R.style.shareDialog);
        // The exposure report fires on each show, and only when the offered list includes
        // MAKE_SHARE_IMAGE_KEY.
        shareDialog.setOnShowListener(di -> {
            if (supportedTypeData.contains(MAKE_SHARE_IMAGE_KEY)) {
                ShareReporter.reportMakeImageShow();
            }
        });
        shareDialog.show();
        Window window = shareDialog.getWindow();
        if (window == null) {
            return;
        }
        // The layout is inflated and set on the window after show(). If getWindow returns null,
        // the dialog stays shown without this layout.
        View dialog = activity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        window.setContentView(dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM); //dialog显示在底部
        RecyclerView rcv = dialog.findViewById(R.id.rcv_share_dialog);
        rcv.setLayoutManager(new GridLayoutManager(activity, 4));
        ShareDialogRcvAdapter adapter = new ShareDialogRcvAdapter(supportedTypeData);
        rcv.setAdapter(adapter);
        adapter.setItemOnClickListener(platformName -> {
            clickListener.onClick(platformName);
            DialogUtil.dismiss(shareDialog);
        });
        TextView tvCancel = dialog.findViewById(R.id.tv_share_dialog_cancel);
        tvCancel.setOnClickListener(v -> DialogUtil.dismiss(shareDialog));
    }


    /**
     * Offers the five platforms in a fixed order, plus MAKE_SHARE_IMAGE_KEY last when
     * isSupportScreenShot is true. showShareDialog may then drop SinaWeibo on the platform
     * variants that isPlatformSupported excludes.
     */
    public static void showShareDialogAll(Activity activity, boolean isSupportScreenShot,
                                          ShareDialogRcvAdapter.ItemOnClickListener clickListener) {
        ArrayList<String> data = new ArrayList<String>();
        data.add(Wechat.NAME);
        data.add(WechatMoments.NAME);
        data.add(QQ.NAME);
        data.add(QZone.NAME);
        data.add(SinaWeibo.NAME);
        if (isSupportScreenShot) {
            data.add(MAKE_SHARE_IMAGE_KEY);
        }
        ShareHelper.showShareDialog(activity, data, clickListener);
    }

    /**
     * Keeps the caller's order and any duplicates; a null or empty input gives an empty list,
     * never null.
     */
    public static List<String> filterSupportedPlatforms(List<String> typeData) {
        List<String> supportedPlatforms = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(typeData)) {
            for (String type : typeData) {
                if (ShareHelper.isPlatformSupported(type)) {
                    supportedPlatforms.add(type);
                }
            }
        }
        return supportedPlatforms;
    }

    /**
     * 平台是否支持分享
     */
    public static boolean isPlatformSupported(String type) {
        // Matching is exact and case-sensitive against these literal names and
        // MAKE_SHARE_IMAGE_KEY. Anything else, including "", returns false.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "Wechat":
                return true;
            case "WechatMoments":
                return true;
            case "QQ":
                return true;
            case "QZone":
                return true;
            case "SinaWeibo":
                // SinaWeibo is refused when any of these five TQPlatform checks is true, and
                // accepted otherwise.
                if (TQPlatform.isTqyb()
                        || TQPlatform.isAitq()
                        || TQPlatform.isYbw()
                        || TQPlatform.isYbx()
                        || TQPlatform.isBf() ) {
                    return false;
                } else {
                    return true;
                }
            case MAKE_SHARE_IMAGE_KEY:
                return true;
        }
        return false;
    }
}
