// Stand-in for the Polyv live SDK's floating (small window) player manager; the stand-in has no floating player,
// so there is nothing to clear.
package com.easefun.polyv.livecommon.module.modules.player.floating;

public class PLVFloatingPlayerManager {

    private static final PLVFloatingPlayerManager INSTANCE = new PLVFloatingPlayerManager();

    public static PLVFloatingPlayerManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
