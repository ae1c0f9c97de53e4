// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share target. There are no share
// platforms here: a share hands its content on with a plain Android share intent
// (Intent.ACTION_SEND), and the listener hears "complete" once the intent is sent, or the error
// when it can't be.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_WXMINIPROGRAM = 11;

    /**
     * The action code passed to the listener for a share.
     */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        send(ShareSDK.getApplicationContext(), params, listener);
    }

    /**
     * Starts the share intent for these params and tells the listener how it went.
     */
    public void send(Context context, ShareParams params, PlatformActionListener listener) {
        try {
            Intent intent = params.toSendIntent();
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    /**
     * What to share.
     */
    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;
        private String filePath;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        /**
         * A plain share intent: the title as subject; title, text and link as text; a local file or
         * image as the stream.
         */
        public Intent toSendIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder body = new StringBuilder();
            for (String part : new String[]{title, text, url}) {
                if (!TextUtils.isEmpty(part) && body.indexOf(part) < 0) {
                    body.append(body.length() > 0 ? "\n" : "").append(part);
                }
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            if (body.length() > 0) {
                intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            }
            String localFile = !TextUtils.isEmpty(filePath) ? filePath : imagePath;
            if (!TextUtils.isEmpty(localFile) && new File(localFile).isFile()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localFile)));
                intent.setType(TextUtils.isEmpty(filePath) ? "image/*" : "*/*");
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
