// Stand-in for the Polyv VOD SDK's utilities: exception text, and the video description of a vid. With no Polyv
// server, the description is read from "<vid>.json" in the SDK download folder when present (fields "vid",
// "first_image"), else it holds the vid alone.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class PolyvSDKUtil {

    /**
     * The exception's stack trace; a positive maxLength cuts the text to that many characters.
     */
    public static String getExceptionFullMessage(Throwable e, int maxLength) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String text = writer.toString();
        return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public static Video loadVideoJSON2Video(String vid) throws IOException, JSONException {
        Video video = new Video(vid);
        File dir = PolyvDownloadDirUtil.getVidDir(vid);
        File json = dir == null ? null : new File(dir.getParentFile(), vid + ".json");
        if (json != null && json.isFile()) {
            byte[] data = new byte[(int) json.length()];
            InputStream in = new FileInputStream(json);
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) break;
                    off += n;
                }
            } finally {
                in.close();
            }
            JSONObject object = new JSONObject(new String(data, "UTF-8"));
            video.setFirstImage(object.optString("first_image", ""));
        }
        return video;
    }
}
