/** Stand-in for the AMap nearby search row: a user, their point, upload time and distance in metres. */
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class NearbyInfo {
	private final String userID;
	private final LatLonPoint point;
	private final long timeStamp;
	private final int distance;

	NearbyInfo(String userID, LatLonPoint point, long timeStamp, int distance) {
		this.userID = userID;
		this.point = point;
		this.timeStamp = timeStamp;
		this.distance = distance;
	}

	public String getUserID() {
		return userID;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public int getDistance() {
		return distance;
	}

	public int getDrivingDistance() {
		return distance;
	}
}
