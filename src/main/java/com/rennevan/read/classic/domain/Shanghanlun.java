/*
 * Serializable node of a chapter tree. Each entry carries a title, numeric and string ids, an
 * optional list of child entries of the same type, and the start and end offsets used to cut its
 * text out of the source. The five-argument constructor sets only name, sId, typeId and the two
 * offsets. The seven-argument one sets the catalogue fields but leaves nextId at null and both
 * offsets at 0. Callers must therefore pick the constructor that matches the fields they read.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class Shanghanlun implements Serializable
{

	@Id(column = "_id")
	public int _id; // 主键

	public String firstLetter; // 目录左侧索引

	public String name; // 标题

	public int sId; // 一级目录 ID

	/**
	 * Children are of the same type, so the tree can nest to any depth. Serializing or printing an
	 * entry walks its whole subtree.
	 */
	public List<Shanghanlun> shllist;

	public String typeId; // 大章节index 上 第n篇 下 第n篇

	public String pId; // 父ID 条文ID

	public String nextId; // 上一章、下一章索引

	public int interceptStart; // 原文章节截取的起始位置

	public int interceptStartEnd; // 原文章节截取的结束位置

	public Shanghanlun(String name, int sId, String typeId, int interceptStart, int interceptStartEnd)
	{
		this.name = name;
		this.sId = sId;
		this.typeId = typeId;
		this.interceptStart = interceptStart;
		this.interceptStartEnd = interceptStartEnd;
	}

	public Shanghanlun(int _id, String firstLetter, String name, int sId, List<Shanghanlun> shllist, String typeId,
			String pId)
	{
		super();
		this._id = _id;
		this.firstLetter = firstLetter;
		this.name = name;
		this.sId = sId;
		this.shllist = shllist;
		this.typeId = typeId;
		this.pId = pId;
	}

	public int getInterceptStartEnd()
	{
		return interceptStartEnd;
	}

	public void setInterceptStartEnd(int interceptStartEnd)
	{
		this.interceptStartEnd = interceptStartEnd;
	}

	public int getInterceptStart()
	{
		return interceptStart;
	}

	public void setInterceptStart(int interceptStart)
	{
		this.interceptStart = interceptStart;
	}

	public String getNextId()
	{
		return nextId;
	}

	public void setNextId(String nextId)
	{
		this.nextId = nextId;
	}

	/**
	 * This constructor must be declared explicitly, because declaring the other constructors
	 * removes the implicit no-argument one. Every field starts at null or 0.
	 */
	public Shanghanlun()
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

	public String getFirstLetter()
	{
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter)
	{
		this.firstLetter = firstLetter;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getSId()
	{
		return sId;
	}

	public void setSId(int sId)
	{
		this.sId = sId;
	}

	public List<Shanghanlun> getShllist()
	{
		return shllist;
	}

	public void setShllist(List<Shanghanlun> shllist)
	{
		this.shllist = shllist;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}

	public String getPId()
	{
		return pId;
	}

	public void setPId(String pId)
	{
		this.pId = pId;
	}

	@Override
	public String toString()
	{
		// Child entries are printed through the List's own toString, which calls this method on
		// each child.
		return "ShanghanlunVO{" + "_id=" + _id + ", firstLetter='" + firstLetter + '\'' + ", name='" + name + '\''
				+ ", sId=" + sId + ", shllist=" + shllist + ", typeId='" + typeId + '\'' + ", pId='" + pId + '\''
				+ ", nextId='" + nextId + '\'' + ", interceptStart=" + interceptStart + ", interceptStartEnd="
				+ interceptStartEnd + '}';
	}
}
