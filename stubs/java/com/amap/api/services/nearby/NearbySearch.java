/**
 * Stand-in for the AMap nearby (cloud) service: a process-wide store of each uploaded user's latest
 * point and time. A search answers the users within the radius (metres) whose point is no older than
 * the time range (seconds), nearest first, with haversine distances; result code 0 is success.
 * Listeners are called on the main thread.
 */
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class NearbySearch {
	private static final Map<String, NearbyInfo> STORE = new LinkedHashMap<>();
	private static NearbySearch instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<NearbyListener> listeners = new ArrayList<>();
	private String userID;// 本机上传的用户

	public interface NearbyListener {
		void onUserInfoCleared(int infoCode);

		void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

		void onNearbyInfoUploaded(int infoCode);
	}

	public static class NearbyQuery {
		LatLonPoint center;
		int radius = 1000;
		int timeRange = 1800;

		public void setCenterPoint(LatLonPoint point) {
			center = point;
		}

		/**
		 * Ignored: points are used as given, whereas the AMap service converts GPS coordinates
		 * when that type is set.
		 */
		public void setCoordType(int type) {
		}

		public void setRadius(int metres) {
			radius = metres;
		}

		public void setTimeRange(int seconds) {
			timeRange = seconds;
		}

		/**
		 * Ignored: unlike the AMap service, choosing DRIVING_DISTANCE_SEARCH changes nothing here,
		 * and NearbyInfo reports the same straight-line value for both distances.
		 */
		public void setType(int type) {
		}
	}

	public static synchronized NearbySearch getInstance(Context context) {
		if (instance == null) {
			instance = new NearbySearch();
		}
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.listeners.clear();
			instance = null;
		}
	}

	public void addNearbyListener(NearbyListener l) {
		listeners.add(l);
	}

	public void uploadNearbyInfoAsyn(UploadInfo info) {
		int code = 1;
		if (info.userID != null && info.point != null) {
			synchronized (STORE) {
				STORE.remove(info.userID);
				STORE.put(info.userID, new NearbyInfo(info.userID, info.point, System.currentTimeMillis(), 0));
			}
			userID = info.userID;
			code = 0;
		}
		final int c = code;
		post(l -> l.onNearbyInfoUploaded(c));
	}

	public void searchNearbyInfoAsyn(NearbyQuery q) {
		long now = System.currentTimeMillis();
		List<NearbyInfo> found = new ArrayList<>();
		synchronized (STORE) {
			for (NearbyInfo u : STORE.values()) {
				int d = distance(q.center, u.getPoint());
				if (d <= q.radius && now - u.getTimeStamp() <= q.timeRange * 1000L) {
					found.add(new NearbyInfo(u.getUserID(), u.getPoint(), u.getTimeStamp(), d));
				}
			}
		}
		Collections.sort(found, (a, b) -> a.getDistance() - b.getDistance());
		NearbySearchResult result = new NearbySearchResult(found);
		post(l -> l.onNearbyInfoSearched(result, 0));
	}

	/** 清除本机上传的用户信息 */
	public void clearUserInfoAsyn() {
		synchronized (STORE) {
			if (userID != null) {
				STORE.remove(userID);
			}
		}
		post(l -> l.onUserInfoCleared(0));
	}

	private void post(Consumer<NearbyListener> call) {
		handler.post(() -> {
			for (NearbyListener l : new ArrayList<>(listeners)) {
				call.accept(l);
			}
		});
	}

	static int distance(LatLonPoint a, LatLonPoint b) {
		double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
		double sLat = Math.sin((la2 - la1) / 2);
		double sLon = Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2);
		double h = sLat * sLat + Math.cos(la1) * Math.cos(la2) * sLon * sLon;
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
