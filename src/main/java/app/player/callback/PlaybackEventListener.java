/*
 * Three notifications with no arguments: player ready, player error and player released.
 */
package app.player.callback;

public interface PlaybackEventListener {
    void onPlayerReady();
    void onPlayerError();
    void onPlayerRelease();
}
