/*
 * Holds one course's summary data as a serializable bean: ids, name, cover image string, teacher,
 * several counters and two float prices, each with a plain getter and setter. Setters store values
 * as given with no checks, so ranges and nulls are left to callers.
 */
package com.norvavel.downloadCourse.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization writes the whole object
 * with no custom handling.
 */
public class CourseDetailInfoBeanDB implements Serializable{

	private int auth;
	private int click_num;
	private int collections;
	private int course_id;
	private String course_name;
	private String courseimg;
	/**
	 * id and course_id are independent fields; nothing in this class derives one from the other or
	 * keeps them equal.
	 */
	private int id;
	private int lesson_num;
	private int like_num;
	private int play_count;
	/**
	 * price and promotion_price are float, so amounts such as 0.1 are stored approximately;
	 * nothing here requires promotion_price to be below price.
	 */
	private float price;
	private float promotion_price;
	private int see_num;
	private String teacher;
	
	public int getAuth() {
		return auth;
	}
	public int getClick_num() {
		return click_num;
	}
	public int getCollections() {
		return collections;
	}
	public int getCourse_id() {
		return course_id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public String getCourseimg() {
		return courseimg;
	}
	public int getId() {
		return id;
	}
	public int getLesson_num() {
		return lesson_num;
	}
	public int getLike_num() {
		return like_num;
	}
	public int getPlay_count() {
		return play_count;
	}
	public float getPrice() {
		return price;
	}
	public float getPromotion_price() {
		return promotion_price;
	}
	public int getSee_num() {
		return see_num;
	}
	public String getTeacher() {
		return teacher;
	}
	public void setAuth(int auth) {
		this.auth = auth;
	}
	public void setClick_num(int click_num) {
		this.click_num = click_num;
	}
	public void setCollections(int collections) {
		this.collections = collections;
	}
	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public void setCourseimg(String courseimg) {
		this.courseimg = courseimg;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLesson_num(int lesson_num) {
		this.lesson_num = lesson_num;
	}
	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}
	public void setPlay_count(int play_count) {
		this.play_count = play_count;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setPromotion_price(float promotion_price) {
		this.promotion_price = promotion_price;
	}
	public void setSee_num(int see_num) {
		this.see_num = see_num;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

}
