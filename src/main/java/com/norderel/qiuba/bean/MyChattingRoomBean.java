/*
 * Holds one category of chat rooms: a type label, a type flag kept as a String even though the
 * sample gives a number, and the list of groups in it. Each group has a numeric id, a name and a
 * logo path.
 */
package com.norderel.qiuba.bean;

import java.util.List;

public class MyChattingRoomBean {
    /**
     * typeExplain : 我的聊天室
     * typeFlag : 2
     * fansGroupDetail : [{"fansGroupId":1,"fansGroupName":"细嗦群","logoPath":"/test"},{"fansGroupId":2,"fansGroupName":"君嶼球队","logoPath":"/run"}]
     */

    public String typeExplain;
    public String typeFlag;
    public List<FansGroupDetailEntity> fansGroupDetail;

    @Override
    public String toString() {
        return "MyChattingRoomBean{" +
                "typeExplain='" + typeExplain + '\'' +
                ", typeFlag='" + typeFlag + '\'' +
                ", fansGroupDetail=" + fansGroupDetail +
                '}';
    }

    /**
     * Non-static inner class. fansGroupId is held as an int while the other two fields stay
     * Strings.
     */
    public class FansGroupDetailEntity {
        /**
         * fansGroupId : 1
         * fansGroupName : 细嗦群
         * logoPath : /test
         */

        public int fansGroupId;
        public String fansGroupName;
        public String logoPath;

        @Override
        public String toString() {
            return "FansGroupDetailEntity{" +
                    "fansGroupId=" + fansGroupId +
                    ", fansGroupName='" + fansGroupName + '\'' +
                    ", logoPath='" + logoPath + '\'' +
                    '}';
        }
    }
}
