/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
