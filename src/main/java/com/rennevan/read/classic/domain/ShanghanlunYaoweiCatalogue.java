package com.rennevan.read.classic.domain;

/**
 * 伤寒论药味目录; a table of its own, with the fields (_id, sId, name, pId, shllist ...) inherited
 * from Shanghanlun.
 */
public class ShanghanlunYaoweiCatalogue extends Shanghanlun
{
	public ShanghanlunYaoweiCatalogue()
	{
	}
}
