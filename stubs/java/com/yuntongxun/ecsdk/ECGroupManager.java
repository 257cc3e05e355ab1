/** Stand-in for the IM cloud SDK: public-group search and joining. */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;

import java.util.ArrayList;
import java.util.List;

public class ECGroupManager {
	public interface OnSearchPublicGroupsListener {
		void onSearchPublicGroupsComplete(ECError error, List<ECGroup> groups);
	}

	public interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, String groupId);
	}

	public void searchPublicGroups(ECGroupMatch match, OnSearchPublicGroupsListener l) {
		List<ECGroup> found = new ArrayList<>();
		ECGroup g = ECDevice.groups.get(match.getKeywords());
		if (match.getSearchType() == ECGroupMatch.SearchType.GROUPID && g != null) found.add(ECDevice.view(g));
		ECDevice.post(() -> l.onSearchPublicGroupsComplete(new ECError(200), found));
	}

	/** Joins the logged-in user; an application (declared = its reason) is granted at once. */
	public void joinGroup(final String groupId, String declared, final OnJoinGroupListener l) {
		final int code = ECDevice.userId == null ? 401 : ECDevice.groups.containsKey(groupId) ? 200 : 404;
		if (code == 200) ECDevice.members(groupId).add(ECDevice.userId);
		ECDevice.post(() -> l.onJoinGroupComplete(new ECError(code), groupId));
	}
}
