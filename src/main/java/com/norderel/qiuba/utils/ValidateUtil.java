/*
 * Holds a single phone-number format check.
 */
package com.norderel.qiuba.utils;

public class ValidateUtil {
    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    public static boolean isPhoneNO(String phone) {
        // matches must fit the whole string, so "12345678901" fails on its second digit and any
        // twelfth digit fails too.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
