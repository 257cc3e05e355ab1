package com.norderel.qiuba.ui.contact;

/** 联系人：IM 账号、昵称、备注（未设时为 null） */
public class ECContacts {
    private String contactid;
    private String nickname;
    private String remark;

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

    public String getRemark() {
        return remark;
    }
}
