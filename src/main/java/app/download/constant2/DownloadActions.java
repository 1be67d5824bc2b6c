/*
 * Holds the action strings that tag download broadcasts for start, down, pause, stop, error and
 * finished; each value equals its constant's own name.
 */
package app.download.constant2;

public class DownloadActions {

    /**
     * 广播
     */
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_DOWN = "ACTION_DOWN";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_ERROR = "ACTION_ERROR";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";

}
