/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center;
	private int zoom;
	private boolean clickable;

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	/**
	 * Moves the centre at once, just like setCenter; the SDK animates the map there.
	 */
	public void animateTo(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean clickable) {
		this.clickable = clickable;
	}
}
