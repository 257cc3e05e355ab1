/** Stand-in for the IM cloud SDK: log-in settings. */
package com.yuntongxun.ecsdk;

public class ECInitParams {
	public enum LoginMode { FORCE_LOGIN }
}
