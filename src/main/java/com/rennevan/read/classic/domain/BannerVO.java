/*
 * Serializable holder for one banner entry. Each field is a public String with a matching getter
 * and setter. yId carries kjframe's Id annotation as the key column, and toString lists all ten
 * fields.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 引导页图片
 *
 */
public class BannerVO implements Serializable{
  /**
   * Flags such as ygIsBanner, ygTop and ygSts are kept as raw strings; any parsing into numbers or
   * booleans is left to the code that reads them.
   */
  public	String ygCategory;
 public String ygCreateTime;
 public String ygInfo;
 public String ygIsBanner;
 public String ygSendUser;
 public String ygSts;
 public String ygTitImg;
 public String ygTitle;
 public String ygTop;
	/**
	 * The key column is named yId to match the field, so the kjframe database keys each stored
	 * record by this string.
	 */
	@Id(column="yId")             
	public String yId;
	
	
	
	
	public String getYgCategory() {
		return ygCategory;
	}




	public void setYgCategory(String ygCategory) {
		this.ygCategory = ygCategory;
	}




	public String getYgCreateTime() {
		return ygCreateTime;
	}




	public void setYgCreateTime(String ygCreateTime) {
		this.ygCreateTime = ygCreateTime;
	}




	public String getYgInfo() {
		return ygInfo;
	}




	public void setYgInfo(String ygInfo) {
		this.ygInfo = ygInfo;
	}




	public String getYgIsBanner() {
		return ygIsBanner;
	}




	public void setYgIsBanner(String ygIsBanner) {
		this.ygIsBanner = ygIsBanner;
	}




	public String getYgSendUser() {
		return ygSendUser;
	}




	public void setYgSendUser(String ygSendUser) {
		this.ygSendUser = ygSendUser;
	}




	public String getYgSts() {
		return ygSts;
	}




	public void setYgSts(String ygSts) {
		this.ygSts = ygSts;
	}




	public String getYgTitImg() {
		return ygTitImg;
	}




	public void setYgTitImg(String ygTitImg) {
		this.ygTitImg = ygTitImg;
	}




	public String getYgTitle() {
		return ygTitle;
	}




	public void setYgTitle(String ygTitle) {
		this.ygTitle = ygTitle;
	}




	public String getYgTop() {
		return ygTop;
	}




	public void setYgTop(String ygTop) {
		this.ygTop = ygTop;
	}




	public String getYId() {
		return yId;
	}




	public void setYId(String yId) {
		this.yId = yId;
	}




	@Override
	public String toString() {
		// Every field except yId is quoted, so a null yId prints as yId=null while a null string
		// field prints as 'null' in quotes.
		return "BannerVO{" +
				"ygCategory='" + ygCategory + '\'' +
				", ygCreateTime='" + ygCreateTime + '\'' +
				", ygInfo='" + ygInfo + '\'' +
				", ygIsBanner='" + ygIsBanner + '\'' +
				", ygSendUser='" + ygSendUser + '\'' +
				", ygSts='" + ygSts + '\'' +
				", ygTitImg='" + ygTitImg + '\'' +
				", ygTitle='" + ygTitle + '\'' +
				", ygTop='" + ygTop + '\'' +
				", yId=" + yId +
				'}';
	}
}
