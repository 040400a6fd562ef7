/*
 * A passage row for the local database that holds the passage text and the pId of the chapter it
 * belongs to.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 伤寒论条文; keyed by its text like ShanghuanlunFangjiContentVO.
 */
public class ShanghuanlunNextContentVO implements Serializable
{
	/**
	 * The text itself is the key column, so rows are told apart only by their wording. Two
	 * passages with identical text share one key.
	 */
	@Id(column = "fjContent")
	public String fjContent; // 条文内容

	public String pId; // 父ID, 所属章节

	public ShanghuanlunNextContentVO()
	{
	}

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
