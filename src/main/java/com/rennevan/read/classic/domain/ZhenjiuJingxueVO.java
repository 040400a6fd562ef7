/*
 * Serializable summary record holding a name, two text fields and a string parent id. Its getters
 * and setters only pass values through.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

public class ZhenjiuJingxueVO implements Serializable
{
	/**
	 * The name is the key column, so two entries with equal names map to the same key.
	 */
	@Id(column = "zjName")
	public String zjName; // 经穴名称

	public String zjMeridians; // 所属经络

	public String zjSymptom; // 适应症

	public String pId; // 父ID

	public String getZjName()
	{
		return zjName;
	}

	public void setZjName(String zjName)
	{
		this.zjName = zjName;
	}

	public String getZjMeridians()
	{
		return zjMeridians;
	}

	public void setZjMeridians(String zjMeridians)
	{
		this.zjMeridians = zjMeridians;
	}

	public String getZjSymptom()
	{
		return zjSymptom;
	}

	public void setZjSymptom(String zjSymptom)
	{
		this.zjSymptom = zjSymptom;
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
