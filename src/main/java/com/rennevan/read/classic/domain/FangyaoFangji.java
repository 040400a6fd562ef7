/*
 * Serializable record for one prescription entry, stored by the kjframe database under the integer
 * _id key, while id and fjId are plain string fields. Each field has a public getter and setter,
 * and toString lists every field under the label FangyaoFangjiVO.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 方药大全的方剂
 *
 */
public class FangyaoFangji implements Serializable{

    /**
     * _id is an int, so a record that was never given a key carries 0.
     */
    @Id(column = "_id")
    public int _id;
    /**
     * id and fjId are separate strings; nothing here keeps them equal to each other or tied to
     * _id.
     */
    public String id;
    public String fjId; // '方剂Id',
    public String fjSymptom; // '症状',
    public String fjIndication; // '主治',
    public String fjFrom; // '方的出处',
    public String fjEffect; // '功用',
    public String fjBeginning; // '方的翻译',
    public String fjSong; // '方歌',

    public String getFjSong() {
        return fjSong;
    }

    public void setFjSong(String fjSong) {
        this.fjSong = fjSong;
    }

    public String getFjBeginning() {
        return fjBeginning;
    }

    public void setFjBeginning(String fjBeginning) {
        this.fjBeginning = fjBeginning;
    }

    /**
     * Leaves every field at its default: null for the strings and 0 for _id.
     */
    public FangyaoFangji() {
    }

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

    public String getFjId() {
        return fjId;
    }

    public void setFjId(String fjId) {
        this.fjId = fjId;
    }

    public String getFjSymptom() {
        return fjSymptom;
    }

    public void setFjSymptom(String fjSymptom) {
        this.fjSymptom = fjSymptom;
    }

    public String getFjIndication() {
        return fjIndication;
    }

    public void setFjIndication(String fjIndication) {
        this.fjIndication = fjIndication;
    }

    public String getFjFrom() {
        return fjFrom;
    }

    public void setFjFrom(String fjFrom) {
        this.fjFrom = fjFrom;
    }

    public String getFjEffect() {
        return fjEffect;
    }

    public void setFjEffect(String fjEffect) {
        this.fjEffect = fjEffect;
    }

    @Override
    public String toString() {
        // The printed label is FangyaoFangjiVO rather than the class name. String fields are
        // quoted while _id is not.
        return "FangyaoFangjiVO{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", fjId='" + fjId + '\'' +
                ", fjSymptom='" + fjSymptom + '\'' +
                ", fjIndication='" + fjIndication + '\'' +
                ", fjFrom='" + fjFrom + '\'' +
                ", fjEffect='" + fjEffect + '\'' +
                ", fjBeginning='" + fjBeginning + '\'' +
                ", fjSong='" + fjSong + '\'' +
                '}';
    }
}
