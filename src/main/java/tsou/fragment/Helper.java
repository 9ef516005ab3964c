/*
 * Opens numbered screens in HelperActivity. toActivity puts the index and argument bundle into the
 * intent, and HelperActivity calls getFragment to build the fragment from SCREENS with back
 * enabled. The constants are positions in SCREENS, so reordering the array changes what each
 * constant opens.
 */
package tsou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tsou.activity.HelperActivity;

/**
 * 在单独的 Activity 中打开编号对应的页面，页面显示返回按钮
 */
public class Helper {
	public static final int LINK = 2;
	public static final int LOGIN = 3;
	public static final int ONE_LIST = 4;
	public static final int MENU_LIST = 6;
	public static final int MENU_SUDO = 7;
	public static final int MENU_TOP = 8;
	/**
	 * Positions match the constants, e.g. LINK 2 is LinkFragment, LOGIN 3 LoginFragment, ONE_LIST
	 * 4 OneListFragment, and 6 to 8 are the three menu fragments.
	 */
	static final Class<?>[] SCREENS = { MyCommentFragment.class, MyFavoriteFragment.class, LinkFragment.class,
			LoginFragment.class, OneListFragment.class, MemberCenterFragment.class, MenuListFragment.class,
			MenuSudoFragment.class, MenuDefaultTopFragment.class, MySearchFragment.class };

	public static void toActivity(Context context, int index) {
		toActivity(context, index, null);
	}

	public static void toActivity(Context context, int index, Bundle args) {
		Intent intent = new Intent(context, HelperActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("args", args);
		// Starting from a non-activity context such as the application needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static MyFragment getFragment(int index, Bundle args) {
		try {
			// Every class in SCREENS must be a MyFragment with a public no-argument constructor;
			// an index out of range or a failed creation is rethrown unchecked.
			MyFragment fragment = (MyFragment) SCREENS[index].newInstance();
			fragment.setArguments(args);
			fragment.setBack(true);
			return fragment;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
