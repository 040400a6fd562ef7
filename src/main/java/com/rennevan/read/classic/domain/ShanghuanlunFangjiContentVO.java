/*
 * Serializable pair of a content string and its parent id.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class ShanghuanlunFangjiContentVO implements Serializable
{

	/**
	 * The whole content text is the key column, so equal texts share a key.
	 */
	@Id(column = "fjContent")
	public String fjContent;

	public String pId; // 父ID

	public String getFjContent()
	{
		return fjContent;
	}

	public void setFjContent(String fjContent)
	{
		this.fjContent = fjContent;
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
