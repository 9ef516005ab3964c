/*
 * List of the logged-in user's favourites: a BlogAdapter keyed by the current user id with the
 * type Fav.
 */
package tsou.fragment;

import tsou.activity.Manager;
import tsou.adapter.BlogAdapter;
import tsou.adapter.XListViewAdapter;

/**
 * 我的收藏：登录用户收藏的内容
 */
public class MyFavoriteFragment extends MyListFragment {

	@Override
	protected XListViewAdapter<?> getAdapter() {
		return new BlogAdapter(getActivity(), Manager.getInstance().getUserId_2(), "Fav");
	}

	@Override
	protected String getHeaderTitle() {
		return "我的收藏";
	}
}
