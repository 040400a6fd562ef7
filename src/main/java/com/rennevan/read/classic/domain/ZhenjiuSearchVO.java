/*
 * Serializable holder with a name, string parent and index ids, an int zId and a list of
 * ZhenjiuVO; it has fields only and no accessors.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

public class ZhenjiuSearchVO implements Serializable
{
	public String name; // 经穴名称

	public String pId; // 父ID

	public String typeId; // 穴位索引

	public int zId; // 子ID

	public List<ZhenjiuVO> zjjxlist;
}
