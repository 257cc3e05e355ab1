/*
 * Holds a points total and a list of IntegralDetailEntity rows. Each row keeps contents, integral,
 * integralMax, status and typeWayName, all as Strings.
 */
package com.norderel.qiuba.bean;

import java.util.List;

public class JFBean {
    /**
     * contents : 完善个人资料
     * integral : 正在审核
     * integralMax : 200
     * serialId : 6
     * status : 100
     * typeWay : 2
     * typeWayName : 活跃度
     */

    public String integral;
    public List<IntegralDetailEntity> integralDetail;

    @Override
    public String toString() {
        // integral is printed without quotes, unlike the quoted string fields of the detail
        // entries.
        return "JFBean{" +
                "integral=" + integral +
                ", integralDetail=" + integralDetail +
                '}';
    }

    public class IntegralDetailEntity {
        public String contents;
        /**
         * Kept as a String because the sample above shows integral holding text instead of a
         * count.
         */
        public String integral;
        public String integralMax;
        public String status;
        public String typeWayName;

        @Override
        public String toString() {
            return "IntegralDetailEntity{" +
                    "contents='" + contents + '\'' +
                    ", integral='" + integral + '\'' +
                    ", integralMax='" + integralMax + '\'' +
                    ", status='" + status + '\'' +
                    ", typeWayName='" + typeWayName + '\'' +
                    '}';
        }
    }
}
