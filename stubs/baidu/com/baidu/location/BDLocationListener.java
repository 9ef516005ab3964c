/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
