// Stand-in for the Polyv VOD SDK's local-copy checks: looks in the vid's folder of the SDK download folder for
// video files ("<vid>_<bitrate>.*" when a bitrate is named) and MP3 files.
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.util.PolyvDownloadDirUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PolyvVideoUtil {

    /**
     * The result of a local-copy check.
     */
    public static class LocalVideo {
        private final List<File> files;

        LocalVideo(List<File> files) {
            this.files = files;
        }

        public boolean hasLocalVideo() {
            return !files.isEmpty();
        }

        public List<File> getFiles() {
            return files;
        }
    }

    public static LocalVideo validateLocalVideo(String vid) {
        return validateLocalVideo(vid, 0);
    }

    public static LocalVideo validateLocalVideo(String vid, int bitrate) {
        List<File> found = new ArrayList<>();
        for (File file : files(vid, bitrate)) {
            String name = file.getName().toLowerCase();
            if (!name.endsWith(".mp3") && !name.endsWith(".json") && !name.endsWith(".key") && !name.endsWith(".checksums")) {
                found.add(file);
            }
        }
        return new LocalVideo(found);
    }

    /**
     * The MP3 copy at this bitrate, or null.
     */
    public static File validateMP3Audio(String vid, int bitrate) {
        for (File file : files(vid, bitrate)) {
            if (file.getName().toLowerCase().endsWith(".mp3")) {
                return file;
            }
        }
        return null;
    }

    /**
     * The MP3 copies at any bitrate.
     */
    public static List<File> validateMP3Audio(String vid) {
        List<File> found = new ArrayList<>();
        for (File file : files(vid, 0)) {
            if (file.getName().toLowerCase().endsWith(".mp3")) {
                found.add(file);
            }
        }
        return found;
    }

    private static List<File> files(String vid, int bitrate) {
        List<File> result = new ArrayList<>();
        File dir = PolyvDownloadDirUtil.getVidDir(vid);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return result;
        }
        String prefix = bitrate > 0 ? vid + "_" + bitrate : vid;
        for (File file : files) {
            if (file.isFile() && file.length() > 0 && file.getName().startsWith(prefix)) {
                result.add(file);
            }
        }
        return result;
    }
}
