/*
 * Serializable catalogue node stored by the kjframe database under the integer _id key. typeId,
 * pId, jId, jkTitle and ziliaoid are plain fields, each with a getter and setter.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 金匮要略
 *
 */
public class JinkuiYaolueVO implements Serializable{

    @Id(column = "_id")
    public int _id;
    public String typeId;
    /**
     * pId, like jId, is an int, so a value that was never set reads as 0.
     */
    public int pId;
    public int jId;
    public String jkTitle;
    public String ziliaoid;

    public String getTypeId() {
        return typeId;
    }


    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public String getJkTitle() {
        return jkTitle;
    }

    public void setJkTitle(String jkTitle) {
        this.jkTitle = jkTitle;
    }

    public int getJId() {
        return jId;
    }

    public void setJId(int jId) {
        this.jId = jId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getZiliaoid() {
        return ziliaoid;
    }

    public void setZiliaoid(String ziliaoid) {
        this.ziliaoid = ziliaoid;
    }

    @Override
    public String toString() {
        // Lists every field except typeId.
        return "JinkuiYaolueVO{" +
                "_id=" + _id +
                ", jId=" + jId +
                ", jkTitle='" + jkTitle + '\'' +
                ", pId=" + pId +
                ", ziliaoid='" + ziliaoid + '\'' +
                '}';
    }
}
