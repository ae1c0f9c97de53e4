package com.melvinex.core.utils;

import java.util.Locale;

/**
 * Formats a byte count for display.
 */
public class FileSizeUtil {

    /**
     * Bytes in the largest fitting unit of 1024, with up to one decimal: 512 gives "512B", 1536
     * gives "1.5KB", 10485760 gives "10MB". A negative size gives "0B".
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        String text = String.format(Locale.ROOT, "%.1f", size);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + units[unit];
    }
}
