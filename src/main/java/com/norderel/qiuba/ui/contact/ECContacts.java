/*
 * Holds a contact's IM id, fixed at construction, and a nickname that stays null until setNickname
 * is called.
 */
package com.norderel.qiuba.ui.contact;

/** 联系人：IM 账号、昵称 */
public class ECContacts {
    private String contactid;
    private String nickname;

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** 本地不存备注，总为 null */
    public String getRemark() {
        return null;
    }
}
