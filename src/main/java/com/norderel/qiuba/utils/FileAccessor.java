/*
 * Holds one fixed external-storage path constant for images.
 */
package com.norderel.qiuba.utils;

public class FileAccessor {
    /** 图片目录 */
    public static final String IMESSAGE_IMAGE = "/sdcard/norderel/";
}
