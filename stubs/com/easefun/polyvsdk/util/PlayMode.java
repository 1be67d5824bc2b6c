// Stand-in for the Polyv VOD SDK's screen play mode enum.
package com.easefun.polyvsdk.util;

public enum PlayMode {
    landScape(3),
    portrait(4);

    private final int code;

    PlayMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The mode with this code, or null for an unknown code.
     */
    public static PlayMode getPlayMode(int code) {
        for (PlayMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return null;
    }
}
