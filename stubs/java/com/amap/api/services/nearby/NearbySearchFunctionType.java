/** Stand-in for the AMap nearby search types; the stand-in gives straight-line distances for both. */
package com.amap.api.services.nearby;

public class NearbySearchFunctionType {
	public static final int ROUND_SEARCH = 0;
	public static final int DRIVING_DISTANCE_SEARCH = 1;
}
