/*
 * Plain public-field holder for one fan group's detail page: identity, logo paths, the viewer's
 * flags as ints, the admin list, rank and member counts.
 */
package com.norderel.qiuba.domain;

import java.util.List;

//球群汇详情页面的解析类
public class QMHDetailsBean {
	public int id;
	public String typeFlag;
	public String logoPath;
	public String logoPath120;
	public int isAdmin;
	public int isMember;
	public int isProducts;
	public int isPackage;
	public String fansGroupName;
	public List<FansGroupAdminEntity> fansGroupAdmin;
	public int lastRank;
	public String roomNo;
	public int ranks;
	public int fansCnt;
	public int femaleCnt;
	public int unlikeCnt;
	public int likeCnt;
	public int onLineCnt;
	public int isReal;

	/**
	 * Each admin entry carries only that admin's user id.
	 */
	public class FansGroupAdminEntity {
		public int userId;
	}
}
