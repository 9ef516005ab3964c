/*
 * Keeps the app's saved settings in one private SharedPreferences file named "tsou", plus two
 * in-memory lists, behind one instance tied to the current Manager. Cached channel and advert
 * JSON, the apk name and the login state sit under fixed keys. Each write is committed
 * synchronously, so a read right after it sees the value. The channel and advert lists live only
 * in memory and vanish whenever the instance is rebuilt, leaving callers with the saved JSON
 * strings.
 */
package tsou.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import tsou.activity.Manager;
import tsou.bean.Advertisement;
import tsou.bean.Channel;

/**
 * 应用设置与缓存：频道、广告的 JSON 缓存，登录用户，更新包名
 */
public class SystemManager {
	private static SystemManager instance;
	private final Manager context;
	private final SharedPreferences sp;
	private ArrayList<Channel> channelBeans;
	private ArrayList<Advertisement> advertisements;

	private SystemManager(Manager context) {
		this.context = context;
		sp = context.getSharedPreferences("tsou", Context.MODE_PRIVATE);
	}

	public static synchronized SystemManager getInstance() {
		// Rebuilds when Manager.getInstance() no longer returns the object this instance was built
		// with, so a new Manager never reads through an old context; a rebuild also drops both
		// in-memory lists.
		if (instance == null || instance.context != Manager.getInstance()) {
			instance = new SystemManager(Manager.getInstance());
		}
		return instance;
	}

	private void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void saveChannelString(String json) {
		put("channel", json);
	}

	public String getChannelString() {
		return sp.getString("channel", null);
	}

	/**
	 * Keys are "channel_" plus the id, so id "310" is stored under "channel_310", apart from the
	 * plain "channel" entry.
	 */
	public void saveChannelString(String id, String json) {
		put("channel_" + id, json);
	}

	public String getChannelString(String id) {
		return sp.getString("channel_" + id, null);
	}

	public void saveAdvString(String json) {
		put("adv", json);
	}

	public String getAdvString() {
		return sp.getString("adv", null);
	}

	public ArrayList<Channel> getChannelBeans() {
		return channelBeans;
	}

	public void setChannelBeans(ArrayList<Channel> channelBeans) {
		this.channelBeans = channelBeans;
	}

	public ArrayList<Advertisement> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(ArrayList<Advertisement> advertisements) {
		this.advertisements = advertisements;
	}

	public void setApkName(String apkName) {
		put("apk", apkName);
	}

	public String getApkName() {
		return sp.getString("apk", "");
	}

	public void setLogined(boolean logined) {
		sp.edit().putBoolean("logined", logined).commit();
	}

	/**
	 * Writes id and name before raising the flag; each put commits on its own.
	 */
	public void setLogined(String userId, String userName) {
		put("uid", userId);
		put("uname", userName);
		setLogined(true);
	}

	public boolean isLogined() {
		return sp.getBoolean("logined", false);
	}

	/**
	 * Gives "0" when no id was ever stored.
	 */
	public String getUserId() {
		return sp.getString("uid", "0");
	}

	public String getUserName() {
		return sp.getString("uname", "");
	}
}
