/*
 * TabHost that shows each tab's page as a support Fragment in the tabcontent container, while the
 * tab widget gets an empty placeholder view. setup(FragmentManager) must run before addTab,
 * because every change replaces the fragment through that manager. A fresh fragment is built on
 * each selection, so a page is recreated whenever its tab is chosen. Tabs marked needLogin show
 * LoginFragment, given the tab tag as its "tag" argument, until SystemManager reports a login.
 */
package tsou.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

import tsou.fragment.LoginFragment;
import tsou.util.SystemManager;

/**
 * 标签页显示 support Fragment；需要登录的标签在未登录时显示登录页
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
	private FragmentManager manager;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
	private String shown;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(FragmentManager manager) {
		setup();
		this.manager = manager;
		setOnTabChangedListener(this);
	}

	public void addTab(TabSpec spec, Class<?> clss, Bundle args, boolean needLogin) {
		// Tags key the map, so a repeated tag overwrites the earlier TabInfo.
		tabs.put(spec.getTag(), new TabInfo(clss, args, needLogin));
		addTab(spec.setContent(this));
		// 第一个标签由 TabHost 选中；没有通知时在此显示
		if (shown == null) {
			onTabChanged(spec.getTag());
		}
	}

	@Override
	public View createTabContent(String tag) {
		// An empty View, because the visible page is the fragment put into tabcontent.
		return new View(getContext());
	}

	/**
	 * 重新创建标记对应的页面
	 */
	@Override
	public void onTabChanged(String tag) {
		// The tag must be one passed to addTab, since info is used unchecked.
		TabInfo info = tabs.get(tag);
		shown = tag;
		Fragment fragment;
		if (info.needLogin && !SystemManager.getInstance().isLogined()) {
			Bundle args = new Bundle();
			args.putString("tag", tag);
			fragment = new LoginFragment();
			fragment.setArguments(args);
		} else {
			fragment = Fragment.instantiate(getContext(), info.clss.getName(), info.args);
		}
		// The fragment carries the tab tag, so the current page can be found with
		// findFragmentByTag(tag).
		manager.beginTransaction().replace(android.R.id.tabcontent, fragment, tag).commit();
	}

	static class TabInfo {
		final Class<?> clss;
		final Bundle args;
		final boolean needLogin;

		TabInfo(Class<?> clss, Bundle args, boolean needLogin) {
			this.clss = clss;
			this.args = args;
			this.needLogin = needLogin;
		}
	}
}
