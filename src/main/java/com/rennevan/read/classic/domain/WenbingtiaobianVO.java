/*
 * Serializable catalogue row with an int key, an int wId, a name, a string parent id, and two int
 * status fields that callers may read and change.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class WenbingtiaobianVO implements Serializable
{

	@Id(column = "_id")
	public int _id; // 主键

	/**
	 * This flag is an int rather than a boolean. A new row starts at 0, and the setter accepts any
	 * value.
	 */
	public int clickSts; // 是否点击

	/**
	 * Also starts at 0 until it is set.
	 */
	public int typeSts;

    public int wId;

    public String wName;

    public String pId; // 父ID

    public int get_id()
    {
        return _id;
    }

    public void set_id(int _id)
    {
        this._id = _id;
    }

    public int getClickSts()
	{
		return clickSts;
	}

	public void setClickSts(int clickSts)
	{
		this.clickSts = clickSts;
	}

	public int getTypeSts()
	{
		return typeSts;
	}

	public void setTypeSts(int typeSts)
	{
		this.typeSts = typeSts;
	}

    public int getWId()
    {
        return wId;
    }

    public void setWId(int wId)
    {
        this.wId = wId;
    }

    public String getWName()
    {
        return wName;
    }

    public void setWName(String wName)
    {
        this.wName = wName;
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
