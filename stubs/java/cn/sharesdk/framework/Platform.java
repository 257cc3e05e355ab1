/**
 * Stand-in for the ShareSDK platform: the signed-in identity is read from the system properties
 * qiuba.qq.id / qiuba.qq.name / qiuba.qq.icon; authorize() answers the listener on the caller's thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 2;
	private PlatformActionListener listener;

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	public void authorize() {
		if (listener == null) {
			return;
		}
		if (getDb().getUserId() != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("no QQ account signed in"));
		}
	}
}
