// Stand-in for the Polyv VOD SDK's download-folder helper: files of a vid live in the SDK download folder under
// the vid's part before the first "_".
package com.easefun.polyvsdk.util;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PolyvDownloadDirUtil {

    /**
     * The folder for a vid's files, or null when the SDK has no download folder.
     */
    public static File getVidDir(String vid) {
        File downloadDir = PolyvSDKClient.getInstance().getDownloadDir();
        if (downloadDir == null || vid == null) {
            return null;
        }
        int cut = vid.indexOf('_');
        return new File(downloadDir, cut > 0 ? vid.substring(0, cut) : vid);
    }

    /**
     * The stored copy of one of a vid's extra resources (e.g. its cover), or null when there is none.
     */
    public static File getFileFromExtraResourceDir(String vid, String fileName) {
        File dir = getVidDir(vid);
        if (dir == null || fileName == null) {
            return null;
        }
        File file = new File(dir, fileName);
        return file.isFile() ? file : null;
    }

    /**
     * The download folder followed by its sub-folders.
     */
    public static List<File> mergeSubDir(File downloadDir) {
        List<File> dirs = new ArrayList<>();
        if (downloadDir == null || !downloadDir.isDirectory()) {
            return dirs;
        }
        dirs.add(downloadDir);
        File[] children = downloadDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }
        return dirs;
    }
}
