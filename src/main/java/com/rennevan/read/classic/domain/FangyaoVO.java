/*
 * Serializable tree node stored by the kjframe database under the integer _id key. fyId and fyName
 * name the node, fyParentId and the string pId both refer to its parent, and fyChildren nests
 * nodes of this same type. clickSts holds an int state flag.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 方药大全进入部分的部集合
 *
 */
public class FangyaoVO implements Serializable{

    @Id(column = "_id")
    public int _id;
    public int clickSts;//标记是否展开controller
    public int fyId;
    public String fyName;
    public int fyParentId;
    public String typeId;
    /**
     * Null unless set, so code walking the tree must check it before iterating.
     */
    public List<FangyaoVO> fyChildren;
    /**
     * pId is a String while fyParentId is an int; the setters never copy one into the other, so
     * callers must keep them in step.
     */
    public String pId;//跟fyParentId等同

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getClickSts() {
        return clickSts;
    }

    public void setClickSts(int clickSts) {
        this.clickSts = clickSts;
    }

    public int getFyId() {
        return fyId;
    }

    public void setFyId(int fyId) {
        this.fyId = fyId;
    }

    public String getFyName() {
        return fyName;
    }

    public void setFyName(String fyName) {
        this.fyName = fyName;
    }

    public int getFyParentId() {
        return fyParentId;
    }

    public void setFyParentId(int fyParentId) {
        this.fyParentId = fyParentId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<FangyaoVO> getFyChildren() {
        return fyChildren;
    }

    public void setFyChildren(List<FangyaoVO> fyChildren) {
        this.fyChildren = fyChildren;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    @Override
    public String toString() {
        // toString leaves out _id and prints fyChildren through List.toString, so a node prints
        // its whole subtree.
        return "FangyaoVO{" +
                "clickSts=" + clickSts +
                ", fyId=" + fyId +
                ", fyName='" + fyName + '\'' +
                ", fyParentId=" + fyParentId +
                ", typeId='" + typeId + '\'' +
                ", fyChildren=" + fyChildren +
                ", pId='" + pId + '\'' +
                '}';
    }
}
