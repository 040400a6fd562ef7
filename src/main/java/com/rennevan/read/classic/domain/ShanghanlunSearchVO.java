/*
 * Pairs a list of Shanghanlun entries with a list of content entries; it has fields only.
 */
package com.rennevan.read.classic.domain;

import java.util.List;

public class ShanghanlunSearchVO
{
    public List<Shanghanlun> shlList;

    public List<ShanghuanlunFangjiContentVO> shlTwList;
}
