// Stand-in for the Polyv live SDK's channel types: PPT (slides beside the video) and ALONE (video only).
package com.plv.livescenes.config;

public enum PLVLiveChannelType {
    PPT,
    ALONE
}
