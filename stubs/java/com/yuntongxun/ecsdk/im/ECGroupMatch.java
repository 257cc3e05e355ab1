/** Stand-in for the IM cloud SDK: what a public-group search looks for. */
package com.yuntongxun.ecsdk.im;

public class ECGroupMatch {
	public enum SearchType { GROUPID }

	private final SearchType searchType;
	private String keywords;

	public ECGroupMatch(SearchType searchType) {
		this.searchType = searchType;
	}

	public SearchType getSearchType() { return searchType; }
	public String getKeywords() { return keywords; }
	public void setkeywords(String keywords) { this.keywords = keywords; }
}
