package com.norderel.qiuba.activity;

/**
 * 找吧：按性别搜索球友（只带 sexinput 男/女）
 */
public class SearchResultActivityTwo extends SearchResultActivity {
}
