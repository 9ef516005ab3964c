/*
 * Application object that keeps itself in a static so any code can reach the context, network
 * state, version code and a lazily made map manager. The static is set in onCreate, so getInstance
 * returns null before the application is created.
 */
package tsou.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mapapi.BMapManager;

import tsou.util.SystemManager;

/**
 * 应用入口：全局上下文、网络状态、版本号和百度地图管理类
 */
public class Manager extends Application {
	private static Manager instance;
	private static BMapManager mBMapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Manager getInstance() {
		return instance;
	}

	public String getUserId_2() {
		return SystemManager.getInstance().getUserId();
	}

	public boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public int getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static BMapManager getBMapManager() {
		// Made on first use with the application instance; after destory clears it, the next call
		// makes a new one.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(instance);
		}
		return mBMapManager;
	}

	public static void destory() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
	}
}
