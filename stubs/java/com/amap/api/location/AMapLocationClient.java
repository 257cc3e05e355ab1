/**
 * Stand-in for the AMap location SDK client: the device position comes from the system property
 * qiuba.location ("lat,lon"); startLocation() reports it once to the listener on the main thread,
 * or a non-zero error code and text when the property is unset or malformed. A start while
 * started does nothing; after stopLocation() the next start reports again.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener l) {
		listener = l;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		handler.post(() -> {
			if (started && listener != null) {
				listener.onLocationChanged(locate());
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private static AMapLocation locate() {
		AMapLocation loc = new AMapLocation();
		String s = System.getProperty("qiuba.location");
		if (s != null && s.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) {
			String[] p = s.split(",");
			loc.setLatitude(Double.parseDouble(p[0].trim()));
			loc.setLongitude(Double.parseDouble(p[1].trim()));
		} else {
			loc.errorCode = 12;
			loc.errorInfo = "定位失败: 未设置位置 (qiuba.location)";
		}
		return loc;
	}
}
