/*
 * Serializable record for one catalogue group: an int id and a name for the group, parent and
 * child references kept as strings, and a nested list of NeijingCatalogueVO entries. Fields are
 * public and are also exposed through getters and setters that store or return the reference
 * unchanged.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class NeijingMultiCatalogueVO implements Serializable
{

	/**
	 * Maps this field to the _id column for the KJFrame database layer.
	 */
	@Id(column = "_id")
	public int _id; // 主键

	public String njbbName;

	public int njbbId;

	public String pId;

	public String childrenId;

	public List<NeijingCatalogueVO> njbbDetail;

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public String getChildrenId()
	{
		return childrenId;
	}

	public void setChildrenId(String childrenId)
	{
		this.childrenId = childrenId;
	}

	public List<NeijingCatalogueVO> getNjbbDetail()
	{
		return njbbDetail;
	}

	public void setNjbbDetail(List<NeijingCatalogueVO> njbbDetail)
	{
		this.njbbDetail = njbbDetail;
	}

	public int getNjbbId()
	{
		return njbbId;
	}

	public void setNjbbId(int njbbId)
	{
		this.njbbId = njbbId;
	}

	public String getNjbbName()
	{
		return njbbName;
	}

	public void setNjbbName(String njbbName)
	{
		this.njbbName = njbbName;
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
