/*
 * Holds one record of content text with fansGroupName, imagePath, location, nickName and an int
 * userId, and a toString that prints all six.
 */
package com.norderel.qiuba.bean;

public class QYTJBean {
    /**
     * content : 测试1
     * fansGroupName : A
     * imagePath : /data/HeadImages/2/092522373025721A234A094722362B32.JPEG
     * userId : 779
     */

    public String content;
    public String fansGroupName;
    public String imagePath;
    /**
     * location has no key in the sample above, and it is printed like the rest.
     */
    public String location;
    public String nickName;
    public int userId;

    @Override
    public String toString() {
        return "QYTJBean{" +
                "content='" + content + '\'' +
                ", fansGroupName='" + fansGroupName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", location='" + location + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userId=" + userId +
                '}';
    }
}
