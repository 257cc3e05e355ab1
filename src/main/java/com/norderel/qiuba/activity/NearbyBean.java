/*
 * Plain data holder that Gson fills from each element of the nearby-people JSON array, including a
 * nested list of fan group names.
 */
package com.norderel.qiuba.activity;

import java.util.List;

public class NearbyBean {

    public int userId;
    public String sex;
    public String imagePath;
    public String nickName;
    public String mDescription;
    public int myfriend;
    public List<NearbyDetail> fansGroup;


    public class NearbyDetail{
        public String fansGroupName;
    }
}
