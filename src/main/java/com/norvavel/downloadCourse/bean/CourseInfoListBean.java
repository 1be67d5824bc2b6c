/*
 * Bundles one course's detail bean with its lesson list, two download counters and an error code
 * and message, so a single object can carry either results or a failure. Unlike the two bean types
 * it holds, it does not implement Serializable.
 */
package com.norvavel.downloadCourse.bean;

import java.util.List;

/**
 * 课程列表数据
 * */
public class CourseInfoListBean {
	
	private CourseDetailInfoBeanDB detailBean;
	/**
	 * Both counters are plain ints set by callers; no code here keeps downloadFinishSum at or
	 * below downloadSum.
	 */
	private int downloadFinishSum;
	private int downloadSum;
	private int errcode;
	private String errmsg;
	private List<LessonInfoBean> listLesson;
	public CourseDetailInfoBeanDB getDetailBean() {
		return detailBean;
	}
	public int getDownloadFinishSum() {
		return downloadFinishSum;
	}
	public int getDownloadSum() {
		return downloadSum;
	}
	public int getErrcode() {
		return errcode;
	}
	public String getErrmsg() {
		return errmsg;
	}

	public List<LessonInfoBean> getListLesson() {
		return listLesson;
	}
	public void setDetailBean(CourseDetailInfoBeanDB detailBean) {
		this.detailBean = detailBean;
	}
	public void setDownloadFinishSum(int downloadFinishSum) {
		this.downloadFinishSum = downloadFinishSum;
	}
	public void setDownloadSum(int downloadSum) {
		this.downloadSum = downloadSum;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setListLesson(List<LessonInfoBean> listLesson) {
		this.listLesson = listLesson;
	}


}
