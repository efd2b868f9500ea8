// Stand-in for the Baidu location listener (a location device/service, not available here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
