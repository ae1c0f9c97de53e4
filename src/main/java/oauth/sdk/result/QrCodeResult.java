/*
 * Result of a QR code step. It holds the code's URL, its image URL and a public status meant to
 * take one of the STATUS_ values, and it registers an expiry message in the inherited table.
 */
package oauth.sdk.result;

/**
 * 二维码结果
 */
public class QrCodeResult extends BaseResult {

    /**
     * Has the same value as CODE_VERSION_TOO_LOW, so the constructor's put replaces that entry,
     * and in this class code -208 reads as the QR expiry message.
     */
    public static final int CODE_QR_EXPIRED = -208;

    public static final String MESSAGE_QR_EXPIRED = "二维码过期";

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SCANNED = 1;
    public static final int STATUS_CONFIRMED = 2;
    public static final int STATUS_EXPIRED = 3;

    private String qrUrl;
    private String qrImageUrl;

    public int status;

    public QrCodeResult() {
        messages.put(CODE_QR_EXPIRED, MESSAGE_QR_EXPIRED);
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setQrImageUrl(String qrImageUrl) {
        this.qrImageUrl = qrImageUrl;
    }
}
