package com.rennevan.read.classic.domain;

/**
 * 伤寒论原文下一级目录; a table of its own, with the fields (_id, sId, name, pId, shllist ...) inherited
 * from Shanghanlun.
 */
public class ShanghanlunNextCatalogue extends Shanghanlun
{
	public ShanghanlunNextCatalogue()
	{
	}
}
