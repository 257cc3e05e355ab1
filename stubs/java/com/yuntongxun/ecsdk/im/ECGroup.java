/** Stand-in for the IM cloud SDK: a group as a search returns it (joined = the logged-in user is a member). */
package com.yuntongxun.ecsdk.im;

public class ECGroup {
	private final String groupId, name;
	private final boolean needApply, joined;

	public ECGroup(String groupId, String name, boolean needApply, boolean joined) {
		this.groupId = groupId;
		this.name = name;
		this.needApply = needApply;
		this.joined = joined;
	}

	public String getGroupId() { return groupId; }
	public String getName() { return name; }
	/** Joining needs an application. */
	public boolean isNeedApply() { return needApply; }
	public boolean isJoined() { return joined; }
}
