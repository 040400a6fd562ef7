/*
 * Serializable record that describes one named entry by seven free-text yw fields, a parent id,
 * and a list of ShanghanlunYaoweiFjListVO rows linked to it. Every accessor simply reads or writes
 * its public field, so callers may use either form. Nothing here checks or trims the text.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class ShanghanlunYaoweiVO implements Serializable
{
	/**
	 * The name is the key column, so two entries with equal names map to the same key.
	 */
	@Id(column = "name")
	public String name;

	public String pId; // 父ID

	public String ywConsumption;

	public String ywEffect;

	public String ywFun;

	public String ywIndication;

	public String ywMeridian;

	public String ywTaboo;

	public String ywTaste;

	/**
	 * Holds full records rather than ids. The setter stores the caller's list itself, so later
	 * changes to that list show here.
	 */
	public List<ShanghanlunYaoweiFjListVO> shFjList;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getYwConsumption()
	{
		return ywConsumption;
	}

	public void setYwConsumption(String ywConsumption)
	{
		this.ywConsumption = ywConsumption;
	}

	public String getYwEffect()
	{
		return ywEffect;
	}

	public void setYwEffect(String ywEffect)
	{
		this.ywEffect = ywEffect;
	}

	public String getYwFun()
	{
		return ywFun;
	}

	public void setYwFun(String ywFun)
	{
		this.ywFun = ywFun;
	}

	public String getYwIndication()
	{
		return ywIndication;
	}

	public void setYwIndication(String ywIndication)
	{
		this.ywIndication = ywIndication;
	}

	public String getYwMeridian()
	{
		return ywMeridian;
	}

	public void setYwMeridian(String ywMeridian)
	{
		this.ywMeridian = ywMeridian;
	}

	public String getYwTaboo()
	{
		return ywTaboo;
	}

	public void setYwTaboo(String ywTaboo)
	{
		this.ywTaboo = ywTaboo;
	}

	public String getYwTaste()
	{
		return ywTaste;
	}

	public void setYwTaste(String ywTaste)
	{
		this.ywTaste = ywTaste;
	}

	public List<ShanghanlunYaoweiFjListVO> getShFjList()
	{
		return shFjList;
	}

	public void setShFjList(List<ShanghanlunYaoweiFjListVO> shFjList)
	{
		this.shFjList = shFjList;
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
