/*
 * Serializable catalogue row with an int key, an int sId, a name, an int status type and a string
 * parent id.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class SishengxinyuanVO implements Serializable
{

	@Id(column = "_id")
	public int _id; // 主键

	public int sId;

	public String sName;

	public int typeSts;

	/**
	 * pId is kept as a string while sId is an int, so comparing the two needs a conversion on one
	 * side.
	 */
	public String pId; // 父ID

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

	public String getPId()
	{
		return pId;
	}

	public void setPId(String pId)
	{
		this.pId = pId;
	}
}
