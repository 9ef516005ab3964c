/*
 * List of the logged-in user's comments: a BlogAdapter keyed by the current user id with the type
 * DisAll.
 */
package tsou.fragment;

import tsou.activity.Manager;
import tsou.adapter.BlogAdapter;
import tsou.adapter.XListViewAdapter;

/**
 * 我的评论：登录用户发表的内容
 */
public class MyCommentFragment extends MyListFragment {

	@Override
	protected XListViewAdapter<?> getAdapter() {
		return new BlogAdapter(getActivity(), Manager.getInstance().getUserId_2(), "DisAll");
	}

	@Override
	protected String getHeaderTitle() {
		return "我的评论";
	}
}
