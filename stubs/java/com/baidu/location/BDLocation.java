// Stand-in for a Baidu location result (a location device/service, not available here).
// The only one ever made has no fix: no-fix type, no city, latitude and longitude 0.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;

    public int getLocType() {
        return TypeNone;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getCity() {
        return null;
    }
}
