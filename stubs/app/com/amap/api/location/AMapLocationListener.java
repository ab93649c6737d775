// Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location), which no served version holds.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
