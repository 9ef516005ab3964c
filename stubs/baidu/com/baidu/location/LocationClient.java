/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.location;

import android.content.Context;

/**
 * Keeps its listener; the device (or a test) hands locations to it.
 */
public class LocationClient {
	private BDLocationListener listener;
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Only sets the flag that getListener reads; the SDK's start also begins delivering fixes.
	 */
	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public BDLocationListener getListener() {
		return started ? listener : null;
	}
}
