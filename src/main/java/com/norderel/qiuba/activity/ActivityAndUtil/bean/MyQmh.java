/*
 * Plain data holder: a list of fans-group entries, each with an id, a name and a logo path, plus
 * two string fields.
 */
package com.norderel.qiuba.activity.ActivityAndUtil.bean;

import java.util.List;

public class MyQmh {

    public List<FansGroupDetailEntity> fansGroupDetail;
    public String typeExplain;
    public String typeFlag;

    public static class FansGroupDetailEntity {

        public int fansGroupId;
        public String fansGroupName;
        public String logoPath;
    }
}
