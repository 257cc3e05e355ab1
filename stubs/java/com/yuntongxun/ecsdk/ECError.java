/** Stand-in for the IM cloud SDK: the result of a call; errorCode 200 is success. */
package com.yuntongxun.ecsdk;

public class ECError {
	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
