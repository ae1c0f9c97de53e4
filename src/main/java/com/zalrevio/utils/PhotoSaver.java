/*
 * Saves images into a "photos" storage directory, adds them to the gallery, and reports the
 * outcome through an IPhotoSaveCallback with one of the string codes below. savePhoto checks its
 * inputs, the directory and the network, then downloads through DownloaderUtil.
 * PhotoDownloadCallback then gives the file a .gif or .jpeg name based on isGifFile and passes it
 * to saveToGallery. saveBitmap runs the same checks, then writes a Bitmap directly as a .jpeg
 * file.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.FileMd5Utils;
import com.melvinex.core.cache.FileUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.lzy.okgo.model.Progress;
import com.zalrevio.R;
import com.zalrevio.component.okserver.download.DownloadListenerBase;
import com.zalrevio.component.okserver.download.DownloaderUtil;
import com.zalrevio.module.browser.longclickmenu.IPhotoSaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoSaver {

    private static final String PHOTO_DIR = "photos";
    private static final String JPEG_SUFFIX = ".jpeg";
    private static final String GIF_SUFFIX = ".gif";

    /**
     * Names the file with the MD5 of the URL, so one URL always maps to one path. Before starting
     * again, it deletes any earlier file at that path and cancels any running download for the
     * URL. The URL is also the download tag.
     */
    private static void downloadPhoto(final String url, String saveDir, final IPhotoSaveCallback callback) {
        if (StringUtil.isNotEmpty(url, saveDir) && callback != null) {
            String saveName = FileMd5Utils.getMd5(url);
            String savedFullPath = saveDir + File.separator + saveName;
            File appFile = new File(savedFullPath);
            if (appFile.exists()) {
                FileUtils.deleteFile(appFile);
            }
            if (DownloaderUtil.isDownloading(url)) {
                DownloaderUtil.cancel(url);
            }
            DownloaderUtil.download(url, saveDir + File.separator, saveName,
                    new PhotoDownloadCallback(url, savedFullPath, callback));
        }
    }

    /**
     * Appends .jpeg to the given name. It creates the file if it is missing and reports
     * ERROR_OTHER if creation throws. After writing the bitmap, it reports success when the
     * gallery insertion succeeds.
     */
    private static void writeBitmapFile(final Bitmap bitmap, String saveDir, String fileToSave, final IPhotoSaveCallback callback) {
        if (StringUtil.isNotEmpty(saveDir, fileToSave) && callback != null) {
            String saveName = fileToSave + JPEG_SUFFIX;
            File targetFile = new File(saveDir, saveName);
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (IOException e) {
                    callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
                    return;
                }
            }
            BitmapUtils.saveBitmap(bitmap,targetFile);
            boolean isSuccess = saveToGallery(targetFile);
            if (isSuccess) {
                callback.onSaveSuccess();
            }
        }
    }

    /**
     * Holds the extensionless download path and the caller's callback. Only onFinish and onError
     * act; the other events are ignored.
     */
    static class PhotoDownloadCallback extends DownloadListenerBase {

        private IPhotoSaveCallback callback;
        private String savedPath;

        public PhotoDownloadCallback(Object tag, String realAllFilePath, IPhotoSaveCallback callback) {
            super(tag);
            this.savedPath = realAllFilePath;
            this.callback = callback;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
        }

        /**
         * Checks for GIF content at the download path before renaming, because the rename moves
         * the file away from that path. The new name stays in the same directory, for example
         * "<md5>" becomes "<md5>.gif", and that renamed path is what goes to the gallery.
         */
        @Override
        public void onFinish(File file, Progress progress) {
            String fileSavedName = file.getName();
            Trace.d("downloadPhoto", "isGifFromPath-start" + savedPath);
            if (isGifFile(savedPath)) {
                fileSavedName = fileSavedName + GIF_SUFFIX;
            } else {
                fileSavedName = fileSavedName + JPEG_SUFFIX;
            }
            Trace.d("downloadPhoto", "isGifFromPath-end" + file.getParent() + File.separator + fileSavedName);
            FileUtils.rename(file, fileSavedName);
            boolean isSuccess = saveToGallery(new File(file.getParent() + File.separator + fileSavedName));
            if (isSuccess) {
                callback.onSaveSuccess();
            } else {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_UPDATE_GALLERY);
            }
        }

        @Override
        public void onError(Progress progress) {
            // Reports the download failure, then deletes whatever was written at the target path.
            callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_DOWNLOAD);
            FileUtils.delete(new File(savedPath));
        }

        @Override
        public void onBefore(Progress progress) {
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    /**
     * 判断文件是否为gif文件：读取文件的前4个字节和最后一个字节来判断
     */
    public static boolean isGifFile(String filePath) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            int[] tag = new int[5];
            tag[0] = fileInputStream.read();
            tag[1] = fileInputStream.read();
            tag[2] = fileInputStream.read();
            tag[3] = fileInputStream.read();
            /* 跳到文件的最后一个字节 */
            fileInputStream.skip(fileInputStream.available() - 1);
            tag[4] = fileInputStream.read();
            fileInputStream.close();
            boolean isGif = tag[0] == 'G' && tag[1] == 'I' && tag[2] == 'F' && (tag[3] == '8') && (tag[4] == ';');
            return isGif;
        } catch (Exception e) {
            e.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * String codes passed as the second argument of onSaveError, or used as state values.
     */
    public static final String STATE_SAVED = "saved";
    public static final String SAVING_STATE = "saving";
    public static final String ERROR_PERMISSION = "permission";
    public static final String ERROR_NET = "net";
    public static final String ERROR_INVALID_ACTIVITY = "invalid_activity";
    public static final String ERROR_ON_ERROR = "on_error";
    public static final String ERROR_NO_SD = "no_sd";
    public static final String ERROR_NO_URL = "no_url";
    public static final String ERROR_DOWNLOAD = "download_error";
    public static final String ERROR_OTHER = "other";
    public static final String ERROR_UPDATE_GALLERY = "update_gallery_fail";

    /**
     * A null callback or activity returns without any callback. Otherwise, checks run in order:
     * URL, storage directory, then network, and each failure reports its own code. Any exception
     * thrown along the way is reported as ERROR_OTHER.
     */
    public static void savePhoto(Activity context, String url, IPhotoSaveCallback callback) {
        if (callback == null || context == null) {
            return;
        }
        try {
            if (!StringUtil.isNotEmpty(url)) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_URL);
                return;
            }
            // An empty directory path is treated as storage being unavailable.
            String photoDir = StorageUtils.getDirPath(AppContextHolder.getContext(), PHOTO_DIR);
            if (!StringUtil.isNotEmpty(photoDir)) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_SD);
                return;
            }
            FileUtils.mkdirs(photoDir);
            if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_no_net), ERROR_NET);
                return;
            }
            downloadPhoto(url, photoDir, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
        }
    }

    /**
     * Uses the same order of checks as savePhoto. A missing bitmap or an empty file name is
     * reported with ERROR_NO_URL.
     */
    public static void saveBitmap(Activity context, Bitmap bitmap, String fileName, IPhotoSaveCallback callback) {
        if (callback == null || context == null) {
            return;
        }
        try {
            if (bitmap == null || !StringUtil.isNotEmpty(fileName)) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_URL);
                return;
            }
            String photoDir = StorageUtils.getDirPath(AppContextHolder.getContext(), PHOTO_DIR);
            if (!StringUtil.isNotEmpty(photoDir)) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_NO_SD);
                return;
            }
            FileUtils.mkdirs(photoDir);
            if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
                callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_no_net), ERROR_NET);
                return;
            }
            writeBitmapFile(bitmap, photoDir, fileName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSaveError(ResUtils.getString(R.string.news2345_photo_save_fail_other), ERROR_OTHER);
        }
    }

    /**
     * On Android 10 and later, success means insertImageToGallery returned a non-null result; on
     * earlier versions, it means a non-empty image path. If an exception is thrown, the file is
     * deleted and false is returned.
     */
    private static boolean saveToGallery(File photoFile) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return FileUtils.insertImageToGallery(AppContext.getContext(), photoFile) != null;
            } else {
                return StringUtil.isNotEmpty(FileUtils.getImagePath(photoFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.delete(photoFile);
            return false;
        }
    }
}
