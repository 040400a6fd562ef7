/*
 * Serializable catalogue node, keyed by _id in the kjframe database. It holds njId, njName,
 * childrenId and a String pId level marker, and njbbDetail nests nodes of this same type.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 内经的目录;神农本草的的目录;伤寒杂病的目录
 *
 */
public class NeijingCatalogueVO implements Serializable {

    @Id(column = "_id")
    public int _id;
    public int njId;
    public String njName;
    public int childrenId;
    //类型：0表示一级目录、1表示二级目录、2表示三级目录
    public String pId;
    /**
     * Null unless set, so code walking the tree must check it before iterating. With no toString
     * defined, printing a node shows none of its children.
     */
    public List<NeijingCatalogueVO> njbbDetail;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getChildrenId() {
        return childrenId;
    }

    public void setChildrenId(int childrenId) {
        this.childrenId = childrenId;
    }

    public int getNjId() {
        return njId;
    }

    public void setNjId(int njId) {
        this.njId = njId;
    }

    public String getNjName() {
        return njName;
    }

    public void setNjName(String njName) {
        this.njName = njName;
    }

    public List<NeijingCatalogueVO> getNjbbDetail() {
        return njbbDetail;
    }

    public void setNjbbDetail(List<NeijingCatalogueVO> njbbDetail) {
        this.njbbDetail = njbbDetail;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

}
