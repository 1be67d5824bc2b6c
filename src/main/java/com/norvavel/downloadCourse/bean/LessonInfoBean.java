/*
 * Describes one lesson's downloadable media: ids, name, download addresses, local save paths, m3u8
 * playlist data, size and progress counters, auth times, a file type and a download state. Nearly
 * every member is a plain getter or setter. The exception is setDownurl, which also derives
 * baseUrl through substringBaseUrl, so baseUrl follows the last download address set. The download
 * service field is transient, so serialization drops it and a deserialized copy holds null there
 * until setHttpDownloadService is called again.
 */
package com.norvavel.downloadCourse.bean;

import java.io.Serializable;

import com.norvavel.libs_download.bean.DownState;

import app.download.net.DownloadApi;
import course.download.manager.DownloadType;

public class LessonInfoBean implements Serializable{

	private int auth;
	//视频下载的过期时间
	private String authExpireTime;
	private String authStartTime;
	/**
	 * Normally filled by setDownurl; a value set directly through setBaseUrl is replaced the next
	 * time setDownurl runs.
	 */
	private String baseUrl;
	private long course_id;
	//视频音频标识对应数据库表的主键id
	private int dbId;
	//视频或者音频的下载地址
	private String downurl;
	private long duration;
	private String errorMsg;
	//课程的文件大小，保存文件的进度
	private long fileProgressLength;
	//加密视频文件保存地址
	private String fileSavePath;
	//课程的文件总大小
	private long fileTotalLength;
	private String file_key;
	//非加密的视频文件
	private String freevideoMp4;
	//非加密视频的下载地址
	private String freevideoaddress;
	//下载接口的服务类
	private transient DownloadApi httpDownloadService;
	private long lesson_id;
	//m3u8的本地文件路径
	private String m3u8;
	private String m3u8MD5;
	private long m3u8fileSize;
	private String m3u8key;
	private String name;
	private long netReadProgress;
	
	private String notSafem3u8;
	//保利威视频的VID
	private String polvyVID;
	private String videoduration;
	
	/**
	 * 下载文件类型
	 * */
	private int downloadFileType = DownloadType.DEFAULT;
    //下载所处的状态
	private int downloadState = DownState.Download_Before_Default;
	
	public int getAuth() {
		return auth;
	}

	public String getAuthExpireTime() {
		return authExpireTime;
	}

	public String getAuthStartTime() {
		return authStartTime;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public long getCourse_id() {
		return course_id;
	}

	public int getDbId() {
		return dbId;
	}
	
	/**
	 * Returns DownloadType.DEFAULT, set by the field initializer, until setDownloadFileType is
	 * called.
	 */
	public int getDownloadFileType() {
		return downloadFileType;
	}

	/**
	 * Starts as DownState.Download_Before_Default from the field initializer and changes only
	 * through setDownloadState.
	 */
	public int getDownloadState() {
		return downloadState;
	}
	
	public String getDownurl() {
		return downurl;
	}

	public long getDuration() {
		return duration;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public long getFileProgressLength() {
		return fileProgressLength;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public long getFileTotalLength() {
		return fileTotalLength;
	}

	public String getFile_key() {
		return file_key;
	}

	public String getFreevideoMp4() {
		return freevideoMp4;
	}

	

	public String getFreevideoaddress() {
		return freevideoaddress;
	}

	/**
	 * Returns null on a freshly deserialized instance, because the field is transient and Java
	 * gives it its default value.
	 */
	public DownloadApi getHttpDownloadService() {
		return httpDownloadService;
	}

	public long getLesson_id() {
		return lesson_id;
	}


	public String getM3u8() {
		return m3u8;
	}

	public String getM3u8MD5() {
		return m3u8MD5;
	}

	public long getM3u8fileSize() {
		return m3u8fileSize;
	}

	public String getM3u8key() {
		return m3u8key;
	}

	public String getName() {
		return name;
	}

	public long getNetReadProgress() {
		return netReadProgress;
	}

	public String getNotSafem3u8() {
		return notSafem3u8;
	}

	public String getPolvyVID() {
		return polvyVID;
	}

	public String getVideoduration() {
		return videoduration;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setAuthExpireTime(String authExpireTime) {
		this.authExpireTime = authExpireTime;
	}

	public void setAuthStartTime(String authStartTime) {
		this.authStartTime = authStartTime;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setCourse_id(long course_id) {
		this.course_id = course_id;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public void setDownloadFileType(int downloadFileType) {
		this.downloadFileType = downloadFileType;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/**
	 * downurl must not be null: substringBaseUrl calls indexOf on it, which throws
	 * NullPointerException, and that happens after downurl has already been assigned.
	 */
	public void setDownurl(String downurl) {
		this.downurl = downurl;
		setBaseUrl(substringBaseUrl(downurl));
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setFileProgressLength(long fileProgressLength) {
		this.fileProgressLength = fileProgressLength;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setFileTotalLength(long fileTotalLength) {
		this.fileTotalLength = fileTotalLength;
	}

	public void setFile_key(String file_key) {
		this.file_key = file_key;
	}

	public void setFreevideoMp4(String freevideoMp4) {
		this.freevideoMp4 = freevideoMp4;
	}

	public void setFreevideoaddress(String freevideoaddress) {
		this.freevideoaddress = freevideoaddress;
	}

	public void setHttpDownloadService(DownloadApi httpDownloadService) {
		this.httpDownloadService = httpDownloadService;
	}

	public void setLesson_id(long lesson_id) {
		this.lesson_id = lesson_id;
	}

	public void setM3u8(String m3u8) {
		this.m3u8 = m3u8;
	}

	public void setM3u8MD5(String m3u8MD5) {
		this.m3u8MD5 = m3u8MD5;
	}

	public void setM3u8fileSize(long m3u8fileSize) {
		this.m3u8fileSize = m3u8fileSize;
	}

	public void setM3u8key(String m3u8key) {
		this.m3u8key = m3u8key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNetReadProgress(long netReadProgress) {
		this.netReadProgress = netReadProgress;
	}

	public void setNotSafem3u8(String notSafem3u8) {
		this.notSafem3u8 = notSafem3u8;
	}

	public void setPolvyVID(String polvyVID) {
		this.polvyVID = polvyVID;
	}

	public void setVideoduration(String videoduration) {
		this.videoduration = videoduration;
	}

	public String substringBaseUrl(String url){
		
		int endRight = url.indexOf("://");
		String protus = "";
		
		// Without ://, the prefix stays empty and the whole string is searched, so cd/ef gives
		// cd/.
		if (endRight!=-1) {
			protus = url.substring(0, endRight+3);
			url = url.substring(endRight+3);
		}
		
		// Searching only after the scheme was cut off keeps the slashes of :// from matching here.
		int end = url.indexOf("/");
		
		
		if (end!=-1) {
			url = url.substring(0,end+1);
		}
		
		return protus + url;
	}

}
