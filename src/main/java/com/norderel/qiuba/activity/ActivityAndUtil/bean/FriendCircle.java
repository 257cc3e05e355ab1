/*
 * Plain data holder for one friend-circle post, with its nested comment entries (listfcd) and file
 * entries (listfcf); every field is public and is set from outside. Each toString prints the
 * fields in a JSON-like form with string values in single quotes. The nested lists print through
 * their entries' own toString.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.bean;

import java.util.List;

/**
 * 朋友圈Json
 */
public class FriendCircle {

    public String address;
    public String areaName;
    public String createDate;
    public int creatorId;
    public String creatorName;
    public String firstimgpath;
    public String friendCircleId;
    public int friendType;
    public int height;
    public String imagePath;
    public int intlike;
    public int intreview;
    public String localUrl;
    public String title;
    public String txt;
    public String videopath;
    public int width;
    /**
     * Entries of the type that PlListAdapter renders as comment rows.
     */
    public List<ListfcdEntity> listfcd;
    public List<ListfcfEntity> listfcf;

    @Override
    public String toString() {
        // Null strings print as 'null', and the lists print in brackets via List.toString, e.g.
        // listfcd:[{content:'hi', ...}] or listfcd:null.
        return "{" +
                "address:'" + address + '\'' +
                ", areaName:'" + areaName + '\'' +
                ", createDate:'" + createDate + '\'' +
                ", creatorId:" + creatorId +
                ", creatorName:'" + creatorName + '\'' +
                ", firstimgpath:'" + firstimgpath + '\'' +
                ", friendCircleId:'" + friendCircleId + '\'' +
                ", friendType:" + friendType +
                ", height:" + height +
                ", imagePath:'" + imagePath + '\'' +
                ", intlike:" + intlike +
                ", intreview:" + intreview +
                ", localUrl:'" + localUrl + '\'' +
                ", title:'" + title + '\'' +
                ", txt:'" + txt + '\'' +
                ", videopath:'" + videopath + '\'' +
                ", width:" + width +
                ", listfcd:" + listfcd +
                ", listfcf:" + listfcf +
                '}';
    }

    /**
     * One comment as PlListAdapter shows it: userName1 always leads the row; userName2 follows "
     * 回复 " only when it is non-empty; content follows " : ". userId1 and userId2 are what a tap on
     * the matching name passes to ActivityUtil.toUsersInfo.
     */
    public static class ListfcdEntity {

        public String content;
        public int detailType;
        public int friendCircleDetailId;
        public int userId1;
        public int userId2;
        public String userName1;
        public String userName2;

        @Override
        public String toString() {
            return "{" +
                    "content:'" + content + '\'' +
                    ", detailType:" + detailType +
                    ", friendCircleDetailId:" + friendCircleDetailId +
                    ", userId1:" + userId1 +
                    ", userId2:" + userId2 +
                    ", userName1:'" + userName1 + '\'' +
                    ", userName2:'" + userName2 + '\'' +
                    '}';
        }
    }

    /**
     * One file entry, holding only the shown fields and printed in the same quoted toString form.
     */
    public static class ListfcfEntity {

        public String fileName;
        public int fileType;
        public int friendCircleFileId;
        public int height;
        public String thumbnail;
        public int width;

        @Override
        public String toString() {
            return "{" +
                    "fileName:'" + fileName + '\'' +
                    ", fileType:" + fileType +
                    ", friendCircleFileId:" + friendCircleFileId +
                    ", height:" + height +
                    ", thumbnail:'" + thumbnail + '\'' +
                    ", width:" + width +
                    '}';
        }
    }
}
