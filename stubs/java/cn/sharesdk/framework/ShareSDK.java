/** Stand-in for the ShareSDK social sign-in SDK: hands out the plain QQ sign-in platform. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
