/*
 * Int codes for file kinds, stored in DownFileInfoBean's filetype field. The fields are static but
 * not final, so any code can reassign them.
 */
package com.norvavel.libs_download.bean;

public class FileType {


    /**
     * png
     */
    public static int PNG = 1;
    /**
     * jpg
     */
    public static int JPG = 2;
    /**
     * exe
     */
    public static int EXE = 3;
    /**
     * mp3
     */
    public static int MP3 = 4;
    /**
     * video
     */
    public static int VIDEO = 5;
    /**
     * etc
     */
    public static int FILE = 6;
    /**
     * apk
     */
    public static int Apk = 7;
}
