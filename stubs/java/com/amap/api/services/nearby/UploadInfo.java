/** Stand-in for the AMap nearby upload: one user's point. */
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
	String userID;
	LatLonPoint point;

	public void setCoordType(int type) {
	}

	public void setPoint(LatLonPoint point) {
		this.point = point;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
