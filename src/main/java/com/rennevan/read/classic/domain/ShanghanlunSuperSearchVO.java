/*
 * Groups a subtitle with Shanghanlun and content lists under a display type.
 */
package com.rennevan.read.classic.domain;

import java.util.List;

public class ShanghanlunSuperSearchVO
{

    /**
     * Values for type. A new instance's type is 0, which equals TYPE_TITLE_SIMPLE.
     */
    public static final int TYPE_TITLE_SIMPLE = 0;
    public static final int TYPE_TITLE_EXPAND = 1;

    public int type;

    /**
     * 子标题
     */
    public String title;

    public List<Shanghanlun> shanghanluns;

    public List<ShanghuanlunFangjiContentVO> contentVOs;
}
