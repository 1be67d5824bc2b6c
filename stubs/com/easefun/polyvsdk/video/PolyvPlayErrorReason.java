// Stand-in for the Polyv VOD SDK's play-error reasons: the int codes handed to IPolyvOnVideoPlayErrorListener2.
package com.easefun.polyvsdk.video;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PolyvPlayErrorReason {

    /**
     * The local file to play is missing (the caller treats 30029 with local playback as a lost copy).
     */
    public static final int LOCAL_FILE_NOT_FOUND = 30029;

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayErrorReason {
    }
}
