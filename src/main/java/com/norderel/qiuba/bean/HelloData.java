/*
 * Holds the user, the target and the message of a friend request. There are setters only, and no
 * method in the class reads the fields back.
 */
package com.norderel.qiuba.bean;

/** 好友请求 Friend/InsertFollowDetail 的请求体，字段名即 JSON 键 */
public class HelloData {
    private long userId;
    private long followId;
    private String content;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
