/*
 * Serializable record for one named entry: dosage, form and parent ids as strings, plus a list of
 * ShanghuanlunFangjiContentVO text pieces. The accessors only store and return the fields.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class ShanghanlunFangjiVO implements Serializable
{
	/**
	 * fjName is the key column, so two entries with the same name share one key.
	 */
	@Id(column = "fjName")
	public String fjName;

	public String pId; // 父ID

	public String fjDosage;

	public String fjForm;

	public String fjPid;

	/**
	 * Each element keeps its own pId, separate from this object's pId and fjPid.
	 */
	public List<ShanghuanlunFangjiContentVO> fjArticle;

	public List<ShanghuanlunFangjiContentVO> getFjArticle()
	{
		return fjArticle;
	}

	public void setFjArticle(List<ShanghuanlunFangjiContentVO> fjArticle)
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

	public String getFjPid()
	{
		return fjPid;
	}

	public void setFjPid(String fjPid)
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
