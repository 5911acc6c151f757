// Stand-in for the Baidu location SDK (com.baidu.location, not served): receives the client's readings.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
