/*
 * A book row for the local database: the local key _id, the book's own bookId, its bookName and
 * the category pId it belongs to, with getters and setters that wrap the public fields.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 资料书籍
 */
public class Books implements Serializable
{
	@Id(column = "_id")
	public int _id; // 主键

	public int bookId; // 书籍ID, 也是资料目录的 typeId

	public String bookName;

	public String pId; // 父ID, 所属分类

	public Books()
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

	public int getBookId()
	{
		return bookId;
	}

	public void setBookId(int bookId)
	{
		this.bookId = bookId;
	}

	public String getBookName()
	{
		return bookName;
	}

	public void setBookName(String bookName)
	{
		this.bookName = bookName;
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
