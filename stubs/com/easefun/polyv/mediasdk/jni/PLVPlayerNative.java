// Stand-in for the Polyv media SDK's native player library. The stand-in has no native decoder, so it has no
// playlist to give for an old-format key file: it answers null, which the caller reads as "nothing migrated".
package com.easefun.polyv.mediasdk.jni;

public class PLVPlayerNative {

    public static String migrateLocalVideoPlaylist(String keyFilePath, String secretKey, String vidPrefix) {
        return null;
    }
}
