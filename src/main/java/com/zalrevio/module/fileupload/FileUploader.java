/*
 * Uploads a local file in two requests: it first asks the API for an upload URL for the file's
 * name, MIME type and size, then PUTs the whole file to that URL. uploadFile records the path in
 * the shared uploadingPaths set, and UploadUrlCallback and PutFileCallback carry the file through
 * both requests, removing the path on each outcome they receive. uploadBitmap and uploadBytes
 * first compress the image on the computation scheduler, save it as a .jpg, report the local path
 * and then pass it to uploadFile. Requests run on the io scheduler and results are delivered on
 * the Android main thread, so every callback runs there.
 */
package com.zalrevio.module.fileupload;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.cache.file.FileCache;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.cache.FileUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.google.android.cameraview.BitmapUtil;
import com.zalrevio.config.StorageDirs;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOFileUploadUrl;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.callback.DataCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class FileUploader {

    private static final String uploadLogTag = "FileUploader";
    private static final String imageFolderName = "Images";
    /**
     * Limits are decimal: 5 * 1000 * 1000 is 5,000,000 bytes, slightly less than 5 MiB.
     */
    private static final int maxImageBytes = 5 * 1000 * 1000;// 5 M
    private static final int maxFileBytes = 10 * 1000 * 1000;// 10 M

    /**
     * Keyed by the exact path string handed to uploadFile, so the same file reached through a
     * different path string is not detected as already uploading; package-private so both callback
     * classes can remove entries.
     */
    static final HashSet<String> uploadingPaths = new HashSet<>();

    /**
     * The path is removed before the callback check, so a later upload of the same path is allowed
     * even when the caller passed no callback.
     */
    static void finishWithError(DataCallback<String> dataCallback, String message, String filePath) {
        uploadingPaths.remove(filePath);
        if (dataCallback != null) {
            dataCallback.onError(message);
        }
    }

    /**
     * The request also carries the current time in whole seconds (milliseconds divided by 1000);
     * dataCallback receives the DTO only when DTOBaseModel.isValidate accepts it, otherwise it
     * gets an error message.
     */
    private static void requestUploadUrl(final String featureType,
                                         String fileName,
                                         String mimeType,
                                         long fileSize,
                                         @NonNull DataCallback<DTOFileUploadUrl> dataCallback) {
        RequestApiFactory.createRequestApi()
                .getFileUploadUrl(featureType,
                        fileName,
                        mimeType,
                        fileSize,
                        System.currentTimeMillis() / 1000L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFileUploadUrl>() {

                    @Override
                    protected void onFailure(long errorCode, String errorMsg) {
                        Trace.e(uploadLogTag, "getFileUploadUrl(" + featureType + ") error，code："
                                + errorCode + "，message：" + errorMsg);
                        dataCallback.onError(errorMsg);
                    }

                    @Override
                    public void onNext(DTOFileUploadUrl dtoFileUploadUrl) {
                        if (DTOBaseModel.isValidate(dtoFileUploadUrl)) {
                            Trace.i(uploadLogTag, "getFileUploadUrl(" + featureType + ") success");
                            dataCallback.onSuccess(dtoFileUploadUrl);
                        } else {
                            Trace.e(uploadLogTag, "getFileUploadUrl(" + featureType + ") success，but data is invalid");
                            // A null response gets a fixed message; a non-null but invalid one
                            // forwards the server's notice text.
                            dataCallback.onError(dtoFileUploadUrl == null ? "文件上传失败" : dtoFileUploadUrl.getNotice());
                        }
                    }
                });
    }

    /**
     * Completes through dataCallback in one of three ways: success for a 2xx response, an error
     * carrying the HTTP code for any other response, or an error with the exception message if
     * building the body or subscribing throws.
     */
    static void putFile(@NonNull String url,
                        @NonNull File file,
                        @NonNull String mimeType,
                        @NonNull DataCallback<Boolean> dataCallback) {
        try {
            // The body streams the file as it is on disk, so the size sent earlier in
            // requestUploadUrl must still match; if the MIME type can't be parsed, MediaType.parse
            // yields null and the body has no content type.
            RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
            RequestApiFactory.createRequestApi()
                    .putFile(url, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Response<Void>>() {

                        @Override
                        protected void onFailure(long errorCode, String errorMsg) {
                            Trace.e(uploadLogTag, "putFile error，code："
                                    + errorCode + "，message：" + errorMsg + " >> " + file.getAbsolutePath());
                            dataCallback.onError(errorMsg);
                        }

                        @Override
                        public void onNext(Response<Void> voidResponse) {
                            // isSuccessful covers codes 200 to 299; a 403, for example, ends in
                            // onError with the code in the message.
                            if (voidResponse.isSuccessful()) {
                                Trace.i(uploadLogTag, "putFile success，code：" + voidResponse.code());
                                dataCallback.onSuccess(true);
                            } else {
                                String errorMsg = "上传失败，HTTP状态码：" + voidResponse.code();
                                Trace.e(uploadLogTag, "putFile error，" + errorMsg + " >> " + file.getAbsolutePath());
                                dataCallback.onError(errorMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            dataCallback.onError(e.getMessage());
        }
    }

    /**
     * On success dataCallback receives the upload URL that the file was PUT to; a null
     * dataCallback is allowed throughout.
     */
    public static void uploadFile(String featureType,
                                  String filePath,
                                  DataCallback<String> dataCallback) {

        // An empty or missing path fails at once, before anything is added to uploadingPaths.
        if (StringUtil.isNotEmpty(filePath) && FileUtils.exists(filePath)) {

            // A second call for a path already in flight is only logged; its callback is never
            // invoked.
            if (uploadingPaths.contains(filePath)) {
                Trace.w(uploadLogTag, "upload: 文件正在上传 >> " + featureType + " >> " + filePath);
            } else {
                // Added before the URL request starts, so a repeated call made while that request
                // is pending falls into the branch above.
                uploadingPaths.add(filePath);

                File file = new File(filePath);
                String mimeType = FileUtils.getMimeType(file);
                // The file length is read here once and sent with the URL request; the callback
                // keeps the File for the later PUT.
                requestUploadUrl(featureType, file.getName(), mimeType, file.length(), new UploadUrlCallback(file, mimeType, filePath, dataCallback));
            }

        } else {
            Trace.e(uploadLogTag, "upload: error, invalid filePath >> " + featureType + " >> " + filePath);
            if (dataCallback != null) {
                dataCallback.onError("文件不存在");
            }
        }
    }

    /**
     * localFileCallback hears whether the image was saved and gets its path; uploadCallback is
     * then used for the upload of that saved file.
     */
    public static void uploadBitmap(String featureType, final Bitmap bitmap, DataCallback<String> localFileCallback, DataCallback<String> uploadCallback) {
        Observable
                .create((ObservableOnSubscribe<String>) emitter -> {
                    String path = null;
                    try {
                        // On an invalid bitmap nothing is emitted, so the subscriber below never
                        // runs and uploadCallback is never called.
                        if (!BitmapUtils.isValid(bitmap)) {
                            if (localFileCallback != null) {
                                localFileCallback.onError("图片数据无效");
                            }
                            return;
                        }

                        byte[] compressData;

                        // getByteCount is the decoded pixel memory, not an encoded size; a
                        // 3000x2000 ARGB_8888 bitmap has 24,000,000 bytes, so targetBytes is
                        // min(12,000,000, 5,000,000) = 5,000,000, passed as 5000.
                        if (bitmap.getByteCount() > maxImageBytes) {
                            int targetBytes = Math.min(bitmap.getByteCount() / 2, maxImageBytes);
                            compressData = BitmapUtils.compressBitmap(bitmap, targetBytes / 1000);// 转换为KB单位
                            if (compressData != null && compressData.length > 0) {
                                Trace.d(uploadLogTag, "uploadImage compressed: >>>>>> origin " + bitmap.getByteCount() + " to " + compressData.length);
                            } else {
                                compressData = BitmapUtils.compressBitmap(bitmap, targetBytes / 1000);// 转换为KB单位
                            }
                        } else {
                            compressData = BitmapUtils.compressBitmap(bitmap, bitmap.getByteCount());
                        }

                        // Empty or null output after compression is reported to localFileCallback
                        // and stops before any file is written.
                        if (compressData == null || compressData.length == 0) {
                            if (localFileCallback != null) {
                                localFileCallback.onError("保存图片失败");
                            }
                            return;
                        }

                        // The image directory is created if needed, and the file name comes from
                        // the current time in milliseconds plus one with a .jpg extension.
                        path = StorageDirs.getWeatherDirectory() + File.separator + imageFolderName;
                        FileUtils.createDirs(path);
                        path += File.separator + (System.currentTimeMillis() + 1) + ".jpg";

                        Trace.d(uploadLogTag, "uploadImage: " + path);

                        FileCache.writeBytes(compressData, path);

                        // On the success path the caller's bitmap is recycled, so the caller must
                        // not draw it after this call.
                        BitmapUtils.recycle(bitmap);
                    } catch (Exception e) {
                        if (localFileCallback != null) {
                            localFileCallback.onError("保存图片失败");
                        }
                        return;
                    }

                    // After a caught exception nothing is emitted; only localFileCallback has
                    // received an error.
                    emitter.onNext(path);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (localFileCallback != null) {
                        localFileCallback.onSuccess(path);
                    }
                    uploadFile(featureType, path, uploadCallback);
                });
    }

    /**
     * Same flow as uploadBitmap but starting from encoded image bytes, which are decoded, rotated
     * and possibly recompressed before saving.
     */
    public static void uploadBytes(String featureType, final byte[] bytes, DataCallback<String> localFileCallback,
                                   DataCallback<String> uploadCallback) {

        // Null or empty input fails synchronously on the caller's thread, before any background
        // work is scheduled.
        if (bytes == null || bytes.length == 0) {
            if (localFileCallback != null) {
                localFileCallback.onError("图片不存在");
            }
            return;
        }

        Observable
                .create((ObservableOnSubscribe<String>) emitter -> {
                    String path = null;
                    try {
                        Bitmap bitmap = BitmapUtils.decodeBytes(bytes, AppContext.getContext());

                        if (!BitmapUtils.isValid(bitmap)) {
                            if (localFileCallback != null) {
                                localFileCallback.onError("图片数据无效");
                            }
                            return;
                        }

                        // Rotate image
                        int rotation = BitmapUtil.getOrientation(bytes);
                        // setRotate takes degrees; the rotated copy replaces the decoded bitmap
                        // only if it is valid, otherwise the unrotated bitmap is kept.
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotation);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            if (BitmapUtils.isValid(rotatedBitmap)) {
                                BitmapUtils.recycle(bitmap);
                                bitmap = rotatedBitmap;
                            }
                        }

                        byte[] compressData;

                        // Unlike uploadBitmap, the threshold is the encoded length: 8,000,000
                        // input bytes give targetBytes min(4,000,000, 5,000,000) = 4,000,000,
                        // passed as 4000.
                        if (bytes.length > maxImageBytes) {
                            int targetBytes = Math.min(bytes.length / 2, maxImageBytes);
                            compressData = BitmapUtils.compressBitmap(bitmap, targetBytes / 1000);// 转换为KB单位
                            if (compressData != null && compressData.length > 0) {
                                Trace.d(uploadLogTag, "uploadImage compressed: >>>>>> origin " + bytes.length + " to " + compressData.length);
                            } else {
                                // If compression yields nothing, the original input bytes are
                                // saved instead of failing.
                                compressData = bytes;
                            }
                        } else {
                            // At or under the limit the input bytes are saved as given, so the
                            // decoded and rotated bitmap is used only for the compressed branch.
                            compressData = bytes;
                        }

                        path = StorageDirs.getWeatherDirectory() + File.separator + imageFolderName;
                        FileUtils.createDirs(path);
                        path += File.separator + (System.currentTimeMillis() + 1) + ".jpg";

                        Trace.d(uploadLogTag, "uploadImage: " + path);

                        FileCache.writeBytes(compressData, path);

                        // This bitmap was decoded here, so recycling it does not touch anything
                        // the caller holds.
                        BitmapUtils.recycle(bitmap);
                    } catch (Exception e) {
                        if (localFileCallback != null) {
                            localFileCallback.onError("保存图片失败");
                        }
                        return;
                    }

                    emitter.onNext(path);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (localFileCallback != null) {
                        localFileCallback.onSuccess(path);
                    }
                    uploadFile(featureType, path, uploadCallback);
                });
    }

}
