/*
 * String constants naming download lifecycle events: start, down, pause, stop, error and finished.
 * Each value equals its field name.
 */
package app.download.constant;

public class DownloadActions {

    public final static String ACTION_START = "ACTION_START";

    public final static String ACTION_DOWN = "ACTION_DOWN";
    public final static String ACTION_PAUSE = "ACTION_PAUSE";
    public final static String ACTION_STOP = "ACTION_STOP";

    public final static String ACTION_ERROR = "ACTION_ERROR";

    public final static String ACTION_FINISHED = "ACTION_FINISHED";


}
