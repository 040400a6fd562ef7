/*
 * Plain record for one published item: category, status, title, title image, body text, publisher,
 * creation time, and top and banner flags. All fields are strings except the int yId. Unlike the
 * other records here, it is not Serializable and has no @Id mapping.
 */
package com.rennevan.read.classic.domain;

public class YouganVO
{
	public String ygCategory; // 有感类别

	public String ygSts; // 有感状态

	public int yId; // 有感主键

	public String ygTitImg; // 有感标题图片

	public String ygTitle; // 有感内容标题

	/**
	 * The time is kept as text; nothing here parses or checks its format.
	 */
	public String ygCreateTime; // 创建时间

	public String ygInfo; // 有感内容

	/**
	 * These flags are strings, not booleans, so the accepted values depend on whoever fills them.
	 */
	public String ygTop; // 是否置顶

	public String ygIsBanner; // 是否加入首页轮播图

	public String ygSendUser; // 发布者

	public String getYgCategory()
	{
		return ygCategory;
	}

	public void setYgCategory(String ygCategory)
	{
		this.ygCategory = ygCategory;
	}

	public int getyId()
	{
		return yId;
	}

	public void setyId(int yId)
	{
		this.yId = yId;
	}

	public String getYgSts()
	{
		return ygSts;
	}

	public void setYgSts(String ygSts)
	{
		this.ygSts = ygSts;
	}

	public String getYgTitImg()
	{
		return ygTitImg;
	}

	public void setYgTitImg(String ygTitImg)
	{
		this.ygTitImg = ygTitImg;
	}

	public String getYgTitle()
	{
		return ygTitle;
	}

	public void setYgTitle(String ygTitle)
	{
		this.ygTitle = ygTitle;
	}

	public String getYgCreateTime()
	{
		return ygCreateTime;
	}

	public void setYgCreateTime(String ygCreateTime)
	{
		this.ygCreateTime = ygCreateTime;
	}

	public String getYgInfo()
	{
		return ygInfo;
	}

	public void setYgInfo(String ygInfo)
	{
		this.ygInfo = ygInfo;
	}

	public String getYgTop()
	{
		return ygTop;
	}

	public void setYgTop(String ygTop)
	{
		this.ygTop = ygTop;
	}

	public String getYgIsBanner()
	{
		return ygIsBanner;
	}

	public void setYgIsBanner(String ygIsBanner)
	{
		this.ygIsBanner = ygIsBanner;
	}

	public String getYgSendUser()
	{
		return ygSendUser;
	}

	public void setYgSendUser(String ygSendUser)
	{
		this.ygSendUser = ygSendUser;
	}
}
