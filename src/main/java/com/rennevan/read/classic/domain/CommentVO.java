package com.rennevan.read.classic.domain;

import java.io.Serializable;

/**
 * 文章评论
 */
public class CommentVO implements Serializable {
    public String articleId; //文章id
    public String commentId; //评论id
    public String content; //评论内容
    /**
     * Times are strings, so sorting or comparing them depends on their text format.
     */
    public String createTime; //创建时间
    public String headPic; //头像
    public String sysUserId; //用户id
    public String sysUserName; //用户姓名
    public String title; //文章标题
    public String articleTime;
}
