// Stand-in for the Polyv live SDK's playback login result: the channel, the video and the channel type.
package com.plv.livescenes.feature.login;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVPlaybackLoginResult {

    private final String channelId;
    private final String vid;
    private final PLVLiveChannelType channelType;

    public PLVPlaybackLoginResult(String channelId, String vid, PLVLiveChannelType channelType) {
        this.channelId = channelId;
        this.vid = vid;
        this.channelType = channelType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVid() {
        return vid;
    }

    public PLVLiveChannelType getChannelTypeNew() {
        return channelType;
    }
}
