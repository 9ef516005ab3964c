/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
