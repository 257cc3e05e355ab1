/*
 * Carries a user's full profile as public fields, together with the ResultStatus and Message of
 * the response, in one flat object. listpic nests the user's pictures as ListPic entries.
 */
package com.norderel.qiuba.bean;

import java.util.List;

public class DetailsBean {
    /**
     * mDescription : 无
     * userId : 73
     *     filePath : /data/UserImages/2/25132540390007072807041111300426232408.JPEG
     *     filename : 25132540390007072807041111300426232408.JPEG
     */

    public String age;
    public String birthday;
    public String location;
    public String longitude;
    public String latitude;
    public String nickName;
    public String mDescription;
    public String rDescription;
    public String userId;
    public String sex;
    public String imagePath;
    /**
     * firendRole is the only int here. Every other scalar field, including userId and age, is a
     * String.
     */
    public int firendRole;

    public String password;
    public String userName;
    public String realName;
    public String mobile;
    public String mail;
    public String qq;
    public String weibo;

    public String integral;
    public String registDate;
    public String lastLoginTime;
    public String userGradeId;
    public String status;
    public String rMobile;
    public String remarkName;
    public String myfriend;
    public List<ListPic> listpic;
    /**
     * ResultStatus : 0
     * Message : 获取用户信息成功
     */

    public String ResultStatus;
    public String Message;

    /**
     * Prints only location, nickName, mDescription, userId, sex, mobile and listpic, so the
     * remaining fields never appear in its output.
     */
    @Override public String toString() {
        return "DetailsBean{" +
                "location='" + location + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", userId='" + userId + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", listpic=" + listpic +
                '}';
    }

    /**
     * Non-static inner class holding one picture's filename. Its toString is what listpic prints
     * inside the outer toString.
     */
    public class ListPic{
        public String filename;

        @Override public String toString() {
            return "ListPic{" +
                    "filename='" + filename + '\'' +
                    '}';
        }
    }

}
