/*
 * Plain mutable holder for the values of one share: title and text, web and media URLs, a site
 * name and URL, a comment, a local file or image path, a list of image paths and an in-memory
 * bitmap. Callers fill it through the setters and pass it to the share code, which reads it back
 * through the getters. No field is checked or defaulted, so any value never set stays null.
 */
package app.share;

import android.graphics.Bitmap;

public class ShareContent{
	
	private String title;
	private String titleUrl;
	private String text;
	/**
	 * The setter stores the bitmap reference as given, and the getter returns that same object, so
	 * later changes to the bitmap are what the share reads.
	 */
	private Bitmap imageBitmap;
	private String imagePath;
	/**
	 * The setter keeps the caller's array itself, so changing its elements afterwards changes what
	 * getImageArray returns.
	 */
	private String[] imageArray;
	private String imageUrl;
	private String url;
	private String filePath;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String musicUrl;
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setImageBitmap(Bitmap imageBmp) {
		this.imageBitmap = imageBmp;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setImageArray(String[] imgArry) {
		this.imageArray = imgArry;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleUrl() {
		return titleUrl;
	}
	public String getText() {
		return text;
	}
	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
	public String getImagePath() {
		return imagePath;
	}
	public String[] getImageArray() {
		return imageArray;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getUrl() {
		return url;
	}
	public String getFilePath() {
		return filePath;
	}
	public String getComment() {
		return comment;
	}
	public String getSite() {
		return site;
	}
	public String getSiteUrl() {
		return siteUrl;
	}
	public String getVenueName() {
		return venueName;
	}
	public String getMusicUrl() {
		return musicUrl;
	}
	
	
}
