/* Stand-in for the Baidu map and location SDK (not rebuilt): keeps state, draws no map, locates nothing. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public void destroy() {
		context = null;
	}
}
