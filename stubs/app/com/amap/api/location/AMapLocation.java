// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), which no served version holds.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix as the platform reported it; getLatitude and getLongitude come from Location.
 */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
