// Stand-in for the Polyv live SDK's playback list types: the channel's replays or its VOD list.
package com.plv.livescenes.playback.video;

public enum PLVPlaybackListType {
    PLAYBACK,
    VOD
}
