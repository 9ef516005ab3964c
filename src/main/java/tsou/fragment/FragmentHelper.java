/*
 * Parallel tables tie each bottom tab's tag to its radio button id and fragment class by index, so
 * the three arrays must keep the same length and order. addTabs fills a tab host from them. The
 * lookups translate between tags and button ids in both directions. toTag shows a tab and checks
 * the matching button.
 */
package tsou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import chaozhou.tsou.activity.R;

import tsou.bean.Channel;
import tsou.view.MyFragmentTabHost;

/**
 * 底部导航：标记、单选按钮和页面的对应表
 */
public class FragmentHelper {
	/**
	 * Index i of TAGS, IDS and CLASSES describes one tab, e.g. index 0 is tag a, button tab_a and
	 * MenuSudoFragment.
	 */
	static final String[] TAGS = { "a", "b", "g", "h", "j", "c", "e", "i", "k" };
	static final int[] IDS = { R.id.tab_a, R.id.tab_b, R.id.tab_g, R.id.tab_h, R.id.tab_j, R.id.tab_c, R.id.tab_e,
			R.id.tab_i, R.id.tab_k };
	static final Class<?>[] CLASSES = { MenuSudoFragment.class, MenuDefaultTopFragment.class, MenuListFragment.class,
			SearchFragment.class, MapFragment.class, MemberCenterFragment.class, ShareFragment.class,
			SettingFragment.class, LinkFragment.class };

	/**
	 * 首页的参数 body 为顶级频道，会员中心需要登录
	 */
	public static void addTabs(MyFragmentTabHost host, Channel home) {
		for (int i = 0; i < TAGS.length; i++) {
			Bundle args = null;
			// Only the first tab gets arguments, the home channel as body; the others get null.
			if (i == 0) {
				args = new Bundle();
				args.putSerializable("body", home);
			}
			// The flag is true only for tag c, whose class is MemberCenterFragment.
			host.addTab(host.newTabSpec(TAGS[i]).setIndicator(TAGS[i]), CLASSES[i], args, "c".equals(TAGS[i]));
		}
	}

	public static int getIdForTag(String tag) {
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(tag)) {
				return IDS[i];
			}
		}
		// An unknown tag gives 0, which matches no resource id.
		return 0;
	}

	public static String getTagForId(int id) {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == id) {
				return TAGS[i];
			}
		}
		return null;
	}

	/**
	 * 显示标记对应的页面，即使它已是当前页也重新创建
	 */
	public static void toTag(MyFragmentTabHost host, String tag) {
		// Calls onTabChanged directly for the current tag, because a switch to the tab already
		// shown would not rebuild it.
		if (tag.equals(host.getCurrentTabTag())) {
			host.onTabChanged(tag);
		} else {
			host.setCurrentTabByTag(tag);
		}
		RadioGroup rg = (RadioGroup) host.findViewById(R.id.rg);
		if (rg != null) {
			// Checking the button fires MainActivity's listener, which finds the tag already
			// current and does nothing more.
			rg.check(getIdForTag(tag));
		}
	}

	public static Fragment getFragment() {
		return new ShareFragment();
	}
}
