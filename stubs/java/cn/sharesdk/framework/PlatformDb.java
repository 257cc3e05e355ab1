/** Stand-in for the ShareSDK platform store: the QQ identity from qiuba.qq.id/name/icon, null when unset. */
package cn.sharesdk.framework;

public class PlatformDb {
	public String getUserId() {
		return System.getProperty("qiuba.qq.id");
	}

	public String getUserName() {
		return System.getProperty("qiuba.qq.name");
	}

	public String getUserIcon() {
		return System.getProperty("qiuba.qq.icon");
	}

	public String getToken() {
		return null;
	}

	public String getUserGender() {
		return null;
	}
}
