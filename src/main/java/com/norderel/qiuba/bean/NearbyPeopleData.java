/*
 * Request body holding an array of user ids, a sex filter and the caller's own id. It has setters
 * only and no getters.
 */
package com.norderel.qiuba.bean;

/** account/GetNearbyUser 的请求体，字段名即 JSON 键 */
public class NearbyPeopleData {
    private String[] userid;
    private String sex;
    private String myId;

    public void setUserid(String[] userid) {
        this.userid = userid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }
}
