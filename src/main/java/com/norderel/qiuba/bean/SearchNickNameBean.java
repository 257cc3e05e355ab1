/*
 * Holds one user record with the same seven public fields and toString layout as QYBean. Only the
 * printed class label differs.
 */
package com.norderel.qiuba.bean;

public class SearchNickNameBean {
    /**
     * fansGroupName : 贝尔贝尔贝尔贝尔贝尔贝尔
     * imagePath : /data/HeadImages/2/092522373025721A234A094722362B32.JPEG
     * location : 380MM
     * myfriend : 1
     * newFriend : 1
     * nickName : 测试百名帖吧1
     * userId : 779
     */

    public String fansGroupName;
    public String imagePath;
    public String location;
    public int myfriend;
    public int newFriend;
    public String nickName;
    /**
     * userId is an int here, while DetailsBean keeps userId as a String.
     */
    public int userId;

    @Override
    public String toString() {
        return "SearchNickNameBean{" +
                "fansGroupName='" + fansGroupName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", location='" + location + '\'' +
                ", myfriend=" + myfriend +
                ", newFriend=" + newFriend +
                ", nickName='" + nickName + '\'' +
                ", userId=" + userId +
                '}';
    }
}
