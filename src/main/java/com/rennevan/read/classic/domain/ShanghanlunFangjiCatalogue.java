package com.rennevan.read.classic.domain;

/**
 * 伤寒论方剂目录; a table of its own, with the fields (_id, sId, name, pId, shllist ...) inherited
 * from Shanghanlun.
 */
public class ShanghanlunFangjiCatalogue extends Shanghanlun
{
	public ShanghanlunFangjiCatalogue()
	{
	}
}
