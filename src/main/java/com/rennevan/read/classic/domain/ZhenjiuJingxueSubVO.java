/*
 * Serializable detail record for one entry, keyed by its name. It holds five free-text fields and
 * a string parent id, and its accessors only store and return values, with no validation.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class ZhenjiuJingxueSubVO implements Serializable
{
	/**
	 * Uses the same zjName key column as ZhenjiuJingxueVO, so equal names map to the same key.
	 */
	@Id(column = "zjName")
	public String zjName; // 经穴名称

	public String zjAnatomy; // 部位解剖

	public String zjCollocation; // 常配腧穴

	public String zjFixed; // 定位方法

	public String zjFun; // 常用主治

	public String zjMethod; // 刺灸方法

	/**
	 * Stored as a string, with no check that it refers to an existing row.
	 */
	public String pId; // 父ID

	public String getZjAnatomy()
	{
		return zjAnatomy;
	}

	public void setZjAnatomy(String zjAnatomy)
	{
		this.zjAnatomy = zjAnatomy;
	}

	public String getZjCollocation()
	{
		return zjCollocation;
	}

	public void setZjCollocation(String zjCollocation)
	{
		this.zjCollocation = zjCollocation;
	}

	public String getZjFixed()
	{
		return zjFixed;
	}

	public void setZjFixed(String zjFixed)
	{
		this.zjFixed = zjFixed;
	}

	public String getZjFun()
	{
		return zjFun;
	}

	public void setZjFun(String zjFun)
	{
		this.zjFun = zjFun;
	}

	public String getZjMethod()
	{
		return zjMethod;
	}

	public void setZjMethod(String zjMethod)
	{
		this.zjMethod = zjMethod;
	}

	public String getZjName()
	{
		return zjName;
	}

	public void setZjName(String zjName)
	{
		this.zjName = zjName;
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
