// Stand-in for the Polyv live SDK's scene enum: the cloud-class scene and the channel types it opens.
package com.easefun.polyv.livecommon.module.config;

import com.plv.livescenes.config.PLVLiveChannelType;

public enum PLVLiveScene {
    CLOUDCLASS;

    public static boolean isCloudClassSceneSupportType(PLVLiveChannelType type) {
        return type == PLVLiveChannelType.PPT || type == PLVLiveChannelType.ALONE;
    }
}
