/*
 * Serializable tree node stored by the kjframe database under the integer _id key. snId, snTitle,
 * pId, the int children and shengnongIp are plain fields, and childrenList nests further nodes of
 * this same type. Every field has a public getter and setter.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 方药大全进入部分的部集合
 *
 */
public class FangyaoShenNongO implements Serializable{
    @Id(column = "_id")         //没有主键，加是存不进去的  _id的数值可能跟id不是对等的
    public int _id;
    public int snId; // '神农Id',
    public String snTitle; // '几部药物和毒性'
    public int pId;
    public int children;
    /**
     * Null unless set, so code walking the tree must check it before iterating.
     */
    public List<FangyaoShenNongO> childrenList;

    public String shengnongIp;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getShengnongIp() {
        return shengnongIp;
    }

    public void setShengnongIp(String shengnongIp) {
        this.shengnongIp = shengnongIp;
    }

    public List<FangyaoShenNongO> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<FangyaoShenNongO> childrenList) {
        this.childrenList = childrenList;
    }

    public String getSnTitle() {
        return snTitle;
    }

    public void setSnTitle(String snTitle) {
        this.snTitle = snTitle;
    }

    public int getSnId() {
        return snId;
    }

    public void setSnId(int snId) {
        this.snId = snId;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // childrenList is printed through List.toString, which prints each child node in turn, so
        // one call prints the whole subtree below this node.
        return "FangyaoShenNongO{" +
                "_id=" + _id +
                ", children=" + children +
                ", pId=" + pId +
                ", snId=" + snId +
                ", snTitle='" + snTitle + '\'' +
                ", childrenList=" + childrenList +
                ", shengnongIp='" + shengnongIp + '\'' +
                '}';
    }
}
