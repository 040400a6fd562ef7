/*
 * Serializable search-result holder with two strings plus separate lists of FangyaoVO and
 * ZhenjiuVO entries.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 通用搜索结果
 *
 */
public class CommonSearchVO implements Serializable{
    public String sId;
    public String sName;
    public List<FangyaoVO> fyList;
    public List<ZhenjiuVO> zjList;
}
