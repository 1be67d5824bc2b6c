// Stand-in for the Polyv media SDK's native player library (the old-download migration). For a key file
// "<vid>_<bitrate>.key" of the vid prefix it answers the playlist that LocalVideoMigrate writes as
// "<vid>_<bitrate>.checksums": a header naming the video, then one line per file ("<name> <size> <md5>"), the key
// file first, then the video's files beside it ("<vid>_<bitrate>.*" or "<vid>_<bitrate>_*", and the files of the
// folder "<vid>_<bitrate>"; no description json). It answers null when the key file is missing, is not the
// prefix's, or has no video beside it. The secret key is what the native library reads the old key with; no
// decoding is done here.
package com.easefun.polyv.mediasdk.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PLVPlayerNative {

    public static String migrateLocalVideoPlaylist(String keyFilePath, String secretKey, String vidPrefix) {
        File keyFile = keyFilePath == null ? null : new File(keyFilePath);
        if (keyFile == null || !keyFile.isFile() || !keyFile.getName().endsWith(".key")
                || vidPrefix == null || !keyFile.getName().startsWith(vidPrefix)) {
            return null;
        }
        String base = keyFile.getName().substring(0, keyFile.getName().length() - ".key".length());
        List<File> videoFiles = new ArrayList<>();
        File[] beside = keyFile.getParentFile().listFiles();
        if (beside != null) {
            Arrays.sort(beside);
            for (File file : beside) {
                String name = file.getName();
                if (name.equals(base) || name.startsWith(base + ".") || name.startsWith(base + "_")) {
                    collect(file, base, videoFiles);
                }
            }
        }
        if (videoFiles.isEmpty()) {
            return null;
        }
        try {
            StringBuilder playlist = new StringBuilder("#PLV-CHECKSUMS vid=").append(base).append('\n');
            line(playlist, keyFile, keyFile.getParentFile());
            for (File file : videoFiles) {
                line(playlist, file, keyFile.getParentFile());
            }
            return playlist.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /** The file itself when it is a video file, or the files of the video's folder. */
    private static void collect(File file, String base, List<File> out) {
        String name = file.getName();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && name.equals(base)) {
                Arrays.sort(files);
                for (File child : files) {
                    collect(child, child.getName(), out);
                }
            }
        } else if (file.length() > 0 && !name.endsWith(".key") && !name.endsWith(".checksums")
                && !name.endsWith(".json")) {
            out.add(file);
        }
    }

    private static void line(StringBuilder playlist, File file, File dir) throws IOException {
        String name = file.getAbsolutePath().substring(dir.getAbsolutePath().length() + 1);
        playlist.append(name).append(' ').append(file.length()).append(' ').append(md5(file)).append('\n');
    }

    private static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
