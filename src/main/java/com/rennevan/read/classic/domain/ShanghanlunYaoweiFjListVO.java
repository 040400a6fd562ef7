/*
 * Serializable flat record for one entry listed under ShanghanlunYaoweiVO. Its getters and setters
 * only store and return values.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class ShanghanlunYaoweiFjListVO implements Serializable
{
	public String fjArticle;

	public String fjDosage;

	public String fjForm;

	public String fjName;

	/**
	 * Unlike ShanghanlunFangjiVO, the key here is the int fjPid rather than the name, and
	 * fjArticle is a single string instead of a list.
	 */
	@Id(column = "fjPid")
	public int fjPid;

	public String pId;

	public String getFjArticle()
	{
		return fjArticle;
	}

	public void setFjArticle(String fjArticle)
	{
		this.fjArticle = fjArticle;
	}

	public String getFjDosage()
	{
		return fjDosage;
	}

	public void setFjDosage(String fjDosage)
	{
		this.fjDosage = fjDosage;
	}

	public String getFjForm()
	{
		return fjForm;
	}

	public void setFjForm(String fjForm)
	{
		this.fjForm = fjForm;
	}

	public String getFjName()
	{
		return fjName;
	}

	public void setFjName(String fjName)
	{
		this.fjName = fjName;
	}

	public int getFjPid()
	{
		return fjPid;
	}

	public void setFjPid(int fjPid)
	{
		this.fjPid = fjPid;
	}

	public String getPId()
	{
		return pId;
	}

	public void setPId(String pId)
	{
		this.pId = pId;
	}
}
