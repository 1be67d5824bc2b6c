/*
 * Turns a byte count into text with a 1024-based unit by dividing by 1024 until the value drops
 * below 1024 or the largest unit, TB, is reached.
 */
package app.base.common.util.format;

import java.util.Locale;

/**
 * 字节数转为带单位的文字(1024 进制), 如 formatSize(1536, 2) 为 "1.50KB".
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    public static String formatSize(long bytes, int decimals) {
        if (bytes < 1024) {
            // Negative counts print as 0B, and 500 prints as "500B" with no decimals.
            return Math.max(bytes, 0) + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // The loop stops at TB, so 2048 TB with decimals 2 prints as "2048.00TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", value) + UNITS[unit];
    }
}
