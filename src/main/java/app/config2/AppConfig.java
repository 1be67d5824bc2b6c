/*
 * Keeps app-wide static settings: size values, a shared counter and the download folder path.
 */
package app.config2;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static int sizeLimit = 385;
    public static int count;
    public static final int defaultSize = 15;
    /**
     * Built once when the class loads, from the external storage root plus "Download", with a
     * trailing separator so file names can be appended.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator;

}
