/*
 * Plain holder for one row of the conversation list. Setters fill it and getters read it back,
 * with no checks or conversion.
 */
package com.norderel.qiuba.bean;

/** 会话列表一行：最后一条消息、未读数、时间 */
public class LQConversation {
    private String sessionId;
    private String contactid;
    private int type;
    private String username;
    private int unreadcound;
    /**
     * The time is kept as text, like the dateTime column of the conversations table.
     */
    private String dateTime;
    private String text;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUnreadcound() {
        return unreadcound;
    }

    public void setUnreadcound(int unreadcound) {
        this.unreadcound = unreadcound;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
