/*
 * Int codes for download states, plus a lookup that turns a code into its constant's name for
 * display. Waiting_Download is 11, outside the 0–5 run of the other codes.
 */
package com.norvavel.libs_download.bean;

public class DownState {

    /**
     * 下载前的默认状态
     */
    public static final int Download_Before_Default = 0;

    /**
     * 等待下载
     */
    public static final int Waiting_Download = 11;

    /**
     * 下载中
     */
    public static final int DOWN = 1;

    /**
     * 暂停
     */
    public static final int PAUSE = 2;

    /**
     * 停止下载
     */
    public static final int STOP = 3;

    /**
     * 错误
     */
    public static final int ERROR = 4;

    /**
     * 已下载
     */
    public static final int FINISH = 5;

    /**
     * Returns the constant's name for the six listed codes.
     */
    public static String getDownStateContent(int state) {
        String content;
        switch (state) {
            case Waiting_Download:
                content = "Waiting_Download";
                break;
            case DOWN:
                content = "DOWN";
                break;
            case PAUSE:
                content = "PAUSE";
                break;
            case STOP:
                content = "STOP";
                break;
            case ERROR:
                content = "ERROR";
                break;
            case FINISH:
                content = "FINISH";
                break;
            // Download_Before_Default (0) and any unknown code both come back as "START".
            default:
                content = "START";
                break;

        }
        return content;
    }
}
