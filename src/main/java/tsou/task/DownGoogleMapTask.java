/*
 * Downloads a fixed package file to the root of external storage in the background and reports
 * whether it worked. NetManager.downFile deletes a partial file on failure.
 */
package tsou.task;

import android.os.Environment;

import java.io.File;

import tsou.util.NetManager;

/**
 * 下载 Google 地图安装包到外部存储
 */
public class DownGoogleMapTask extends Task<String, Boolean> {
	public static final String APK_NAME = "20120425170147_56585.apk";

	public DownGoogleMapTask(Callback<Boolean> call) {
		super(call);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The same file name is used locally and remotely, so an earlier download is overwritten.
		File file = new File(Environment.getExternalStorageDirectory(), APK_NAME);
		return NetManager.getInstance().downFile("http://app-host.example/service/" + "apk/" + APK_NAME, file);
	}
}
