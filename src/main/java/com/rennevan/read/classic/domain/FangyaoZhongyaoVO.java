/*
 * Serializable record of one herb's details, keyed in the kjframe database by the string zyId. All
 * twelve fields are public strings with getters and setters, and there is no toString override.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 方药大全的选项的中药详细
 *
 */
public class FangyaoZhongyaoVO implements Serializable{
    public String id;
    public String zyChannels; // '归经',
    public String zyEnglish; // '英文名称',
    public String zyFun; // '功效',
    /**
     * Because zyId is the key column, each stored record needs a distinct zyId; the separate id
     * field plays no part in the key.
     */
    @Id(column = "zyId")
    public String zyId; // '中药名'
    public String zyIndication; // '主治',
    /**
     * Level, nature and state values are held as text, so any comparison or sorting on them is
     * string-based.
     */
    public String zyLevel; // '毒性',
    public String zyNature; // '药味',
    public String zySpell; // '拼音',
    public String zyStore; // '贮藏',
    public String zySts; // '状态',
    public String zyTaboo; // '使用禁忌',


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZyChannels() {
        return zyChannels;
    }

    public void setZyChannels(String zyChannels) {
        this.zyChannels = zyChannels;
    }

    public String getZyEnglish() {
        return zyEnglish;
    }

    public void setZyEnglish(String zyEnglish) {
        this.zyEnglish = zyEnglish;
    }

    public String getZyFun() {
        return zyFun;
    }

    public void setZyFun(String zyFun) {
        this.zyFun = zyFun;
    }

    public String getZyId() {
        return zyId;
    }

    public void setZyId(String zyId) {
        this.zyId = zyId;
    }

    public String getZyIndication() {
        return zyIndication;
    }

    public void setZyIndication(String zyIndication) {
        this.zyIndication = zyIndication;
    }

    public String getZyLevel() {
        return zyLevel;
    }

    public void setZyLevel(String zyLevel) {
        this.zyLevel = zyLevel;
    }

    public String getZyNature() {
        return zyNature;
    }

    public void setZyNature(String zyNature) {
        this.zyNature = zyNature;
    }

    public String getZySpell() {
        return zySpell;
    }

    public void setZySpell(String zySpell) {
        this.zySpell = zySpell;
    }

    public String getZyStore() {
        return zyStore;
    }

    public void setZyStore(String zyStore) {
        this.zyStore = zyStore;
    }

    public String getZySts() {
        return zySts;
    }

    public void setZySts(String zySts) {
        this.zySts = zySts;
    }

    public String getZyTaboo() {
        return zyTaboo;
    }

    public void setZyTaboo(String zyTaboo) {
        this.zyTaboo = zyTaboo;
    }
}
