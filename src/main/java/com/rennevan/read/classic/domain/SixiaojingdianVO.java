/*
 * A catalogue entry row for the local database: the local key _id, the entry's own sId, the
 * display name sName, the indent level typeSts, clickSts (-1 marks a title row) and the parent
 * pId. The getters and setters only wrap these public fields.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class SixiaojingdianVO implements Serializable
{
	@Id(column = "_id")
	public int _id; // 主键

	/**
	 * sId is the entry's own id, separate from the local _id key.
	 */
	public int sId;

	public String sName;

	public int typeSts; // 缩进级别

	public int clickSts; // 是否可点击, -1 为标题

	public String pId; // 父ID

	public SixiaojingdianVO()
	{
	}

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public int getSId()
	{
		return sId;
	}

	public void setSId(int sId)
	{
		this.sId = sId;
	}

	public String getSName()
	{
		return sName;
	}

	public void setSName(String sName)
	{
		this.sName = sName;
	}

	public int getTypeSts()
	{
		return typeSts;
	}

	public void setTypeSts(int typeSts)
	{
		this.typeSts = typeSts;
	}

	public int getClickSts()
	{
		return clickSts;
	}

	public void setClickSts(int clickSts)
	{
		this.clickSts = clickSts;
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
