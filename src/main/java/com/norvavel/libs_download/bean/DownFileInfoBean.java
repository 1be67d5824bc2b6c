/*
 * Holds one download's identity, location, sizes and state, and is Parcelable so it can travel in
 * Intent extras between the list adapter and the download service. writeToParcel and the Parcel
 * constructor move the fields in one fixed order. The transient service reference is not parceled.
 */
package com.norvavel.libs_download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.http.DownloadService2;

public class DownFileInfoBean implements Parcelable {
    private int id;
    private int position;//条目pos
    private String filename;//文件名
    private int filetype;//文件类型，见 FileType
    private String savePath; // 下载到的本地
    private String url;//下载的url
    private String baseUrl;//下载的baseUrl
    private long countLength;//总大小b数
    private long readLength;//已下载大小b数
    /**
     * Instance field defaulting to 6, written to and read from the Parcel like the other values.
     */
    private int DEFAULT_TIMEOUT = 6;
    /**
     * Holds a DownState code; a new bean starts at 0, which equals Download_Before_Default.
     */
    private int state;// 当前文件的下载状态
    private String errorMsg;
    private long netReadProgress;

    /**
     * Transient and left out of writeToParcel, so a bean rebuilt from a Parcel always has a null
     * service.
     */
    private transient DownloadService2 service;

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getCountLength() {
        return countLength;
    }

    public int getDEFAULT_TIMEOUT() {
        return DEFAULT_TIMEOUT;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFilename() {
        return filename;
    }

    public int getFiletype() {
        return filetype;
    }

    public int getId() {
        return id;
    }

    public long getNetReadProgress() {
        return netReadProgress;
    }

    public int getPosition() {
        return position;
    }

    public long getReadLength() {
        return readLength;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadService2 getService() {
        return service;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setDEFAULT_TIMEOUT(int DEFAULT_TIMEOUT) {
        this.DEFAULT_TIMEOUT = DEFAULT_TIMEOUT;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNetReadProgress(long netReadProgress) {
        this.netReadProgress = netReadProgress;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setService(DownloadService2 service) {
        this.service = service;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, so this order must match the constructor's
        // reads exactly; a new field has to be added at the same place in both.
        dest.writeInt(this.id);
        dest.writeInt(this.position);
        dest.writeString(this.filename);
        dest.writeInt(this.filetype);
        dest.writeString(this.savePath);
        dest.writeString(this.url);
        dest.writeString(this.baseUrl);
        dest.writeLong(this.countLength);
        dest.writeLong(this.readLength);
        dest.writeInt(this.DEFAULT_TIMEOUT);
        dest.writeInt(this.state);
        dest.writeString(this.errorMsg);
        dest.writeLong(this.netReadProgress);
    }

    /**
     * Leaves numbers at 0, strings null and DEFAULT_TIMEOUT at 6.
     */
    public DownFileInfoBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; a mismatch would shift every later value into
     * the wrong field.
     */
    public DownFileInfoBean(Parcel in) {
        this.id = in.readInt();
        this.position = in.readInt();
        this.filename = in.readString();
        this.filetype = in.readInt();
        this.savePath = in.readString();
        this.url = in.readString();
        this.baseUrl = in.readString();
        this.countLength = in.readLong();
        this.readLength = in.readLong();
        this.DEFAULT_TIMEOUT = in.readInt();
        this.state = in.readInt();
        this.errorMsg = in.readString();
        this.netReadProgress = in.readLong();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild beans and arrays of them when unmarshalling.
     */
    public static final Creator<DownFileInfoBean> CREATOR = new Creator<DownFileInfoBean>() {
        @Override
        public DownFileInfoBean createFromParcel(Parcel source) {
            return new DownFileInfoBean(source);
        }

        @Override
        public DownFileInfoBean[] newArray(int size) {
            return new DownFileInfoBean[size];
        }
    };
}
