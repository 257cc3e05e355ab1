/*
 * Holds a group id as a String plus a title and an image stored as ints, exposed only through
 * getters and setters.
 */
package com.norderel.qiuba.bean;

/**
 * 精选类型的群id和标题图片实体类
 * 
 * 
 */
public class LQData {
	// 群id
	private String groupid;
	// 标题
	private int lqtitle;
	// 标题对应图片
	private int lqimage;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getLqtitle() {
		return lqtitle;
	}

	public void setLqtitle(int lqtitle) {
		this.lqtitle = lqtitle;
	}

	public int getLqimage() {
		return lqimage;
	}

	public void setLqimage(int lqimage) {
		this.lqimage = lqimage;
	}

}
