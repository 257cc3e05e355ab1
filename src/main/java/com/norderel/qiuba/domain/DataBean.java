/*
 * Plain data holder for a fan-group list and a type explanation string.
 */
package com.norderel.qiuba.domain;

import java.util.List;

//FansGroupDetail方法的解析类
public class DataBean {
	public List<DetailBean> fansGroupDetail;
	public String typeExplain;

	/**
	 * Each entry holds one fan group's id, name, flag and logo path.
	 */
	public class DetailBean {
		public int fansGroupId;
		public String fansGroupName;
		public long typeFlag;
		public String logoPath;
	}
}
