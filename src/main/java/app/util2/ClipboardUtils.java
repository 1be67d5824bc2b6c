/*
 * Copies plain text to the system clipboard under the label clip, and reads back the first item of
 * the current clip.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, CharSequence msg) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("clip", msg);
        manager.setPrimaryClip(clipData);
    }


    public static CharSequence getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = manager.getPrimaryClip();
        // Returns an empty string when there is no clip; otherwise it returns the first item's
        // text, which is null when that item holds no text.
        if (clipData == null) {
            return "";
        }

        return clipData.getItemAt(0).getText();
    }

}
