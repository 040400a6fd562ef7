package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 针灸目录; a group holds its acupoints in zjjxlist, stored in the same table with the group's
 * name as their pId.
 */
public class ZhenjiuVO implements Serializable
{
	@Id(column = "_id")
	public int _id; // 主键

	public int zId; // 子ID

	public String name; // 经穴名称

	public String pId; // 父ID

	public String typeId; // 穴位索引

	public List<ZhenjiuVO> zjjxlist;

	public ZhenjiuVO()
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

	public int getZId()
	{
		return zId;
	}

	public void setZId(int zId)
	{
		this.zId = zId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPId()
	{
		return pId;
	}

	public void setPId(String pId)
	{
		this.pId = pId;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public List<ZhenjiuVO> getZjjxlist()
	{
		return zjjxlist;
	}

	public void setZjjxlist(List<ZhenjiuVO> zjjxlist)
	{
		this.zjjxlist = zjjxlist;
	}
}
