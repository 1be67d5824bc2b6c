package app.player.callback;

/**
 * Clicks on the player preview overlay (JcPlayerPreviewView): back, share, collect, the centre
 * (live) button, login and buy-VIP, plus the collect state the overlay shows.
 */
public interface PlaybackController {
    void onBackClick();
    void onShareClick();
    void onCenterClick(int position);
    void onCollectClick();
    void onLoginClick();
    int getCollectState();
    void onBuyVipClick();
}
