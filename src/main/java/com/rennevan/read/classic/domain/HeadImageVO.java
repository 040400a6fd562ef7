/*
 * Serializable holder with two public strings, url and error.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

/**
 * 头像URL
 *
 */
public class HeadImageVO implements Serializable {
    public String url; //地址
    public String error; //错误码
}
