/*
 * Holds two custom Android permission name strings as constants inside a nested permission class.
 */
package com.norderel.qiuba;

public final class Manifest {

  public static final class permission {
    public static final String RECEIVE_MSG = "com.yuntongxun.ecdemo.permission.RECEIVE_MSG";
    public static final String INCOMING_CALL = "com.yuntongxun.ecdemo.permission.INCOMING_CALL";
  }
}
