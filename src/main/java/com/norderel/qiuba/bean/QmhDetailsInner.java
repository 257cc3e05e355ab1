/*
 * Holds a response outcome, with ResultStatus as an int code and Message as text, both printed by
 * toString.
 */
package com.norderel.qiuba.bean;

public class QmhDetailsInner {
    /**
     * ResultStatus : 0
     * Message : 加入成功
     */

    public int ResultStatus;
    public String Message;

    @Override
    public String toString() {
        return "QmhDetailsInner{" +
                "ResultStatus=" + ResultStatus +
                ", Message='" + Message + '\'' +
                '}';
    }
}
