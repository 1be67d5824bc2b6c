package app.player.callback;

/**
 * Commands a player instance: prepare, pause, resume, seek, stop and release.
 */
public interface PlaybackController {
    void pause();
    void resume();
    void seekTo(int position);
    void stop();
    void release();
    int getBufferPercent();
    void prepare();
}
