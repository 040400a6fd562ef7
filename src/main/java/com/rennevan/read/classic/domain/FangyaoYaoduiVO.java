/*
 * Serializable record for one herb-pair entry, stored by the kjframe database under the integer
 * _id key. id and ydId are separate strings, and the remaining fields are plain strings, each with
 * a getter and setter. There is no toString override, so printing one gives Object's default form.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 方药大全的选项的药对配伍
 *
 */
public class FangyaoYaoduiVO implements Serializable{

    /**
     * _id is the stored key and is independent of id and ydId; nothing here keeps them in step.
     */
    @Id(column = "_id")
    public int _id;
    public String id;
    public String ydExp; // '说明',
    public String ydFun; // '功效',
    public String ydId; // '药对id',
    public String ydIndications; // '主治',
    public String ydUsage; // '用法',
    public String ydWyFun; // '五味功',

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYdExp() {
        return ydExp;
    }

    public void setYdExp(String ydExp) {
        this.ydExp = ydExp;
    }

    public String getYdFun() {
        return ydFun;
    }

    public void setYdFun(String ydFun) {
        this.ydFun = ydFun;
    }

    public String getYdId() {
        return ydId;
    }

    public void setYdId(String ydId) {
        this.ydId = ydId;
    }

    public String getYdIndications() {
        return ydIndications;
    }

    public void setYdIndications(String ydIndications) {
        this.ydIndications = ydIndications;
    }

    public String getYdUsage() {
        return ydUsage;
    }

    public void setYdUsage(String ydUsage) {
        this.ydUsage = ydUsage;
    }

    public String getYdWyFun() {
        return ydWyFun;
    }

    public void setYdWyFun(String ydWyFun) {
        this.ydWyFun = ydWyFun;
    }
}
