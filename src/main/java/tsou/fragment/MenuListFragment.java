/*
 * Lists a channel's sub-channels through a MenuAdapter bound to the layout's list view. The items
 * come from the "body" argument's son when present. Otherwise they are fetched with
 * GetChannelsByIdTask, by body.chid or by the static id when there are no arguments, and onFinish
 * binds the result. The header shows body's title, or the static title without arguments.
 */
package tsou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.adapter.MenuAdapter;
import tsou.bean.Channel;
import tsou.task.Callback;
import tsou.task.GetChannelsByIdTask;

public class MenuListFragment extends MyFragment implements Callback<ArrayList<Channel>> {
	/**
	 * Channel id fetched when no arguments are given.
	 */
	public static String id = "11201";
	public static String title = "财经";
	Channel body;
	View v;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_menu_list, container, false);
		initView(v);
		return v;
	};

	@Override
	protected void initView(View v) {
		super.initView(v);
		if (getArguments() != null) {
			body = (Channel) getArguments().getSerializable("body");
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(body.getTitle());
			// A body without son needs a fetch, and the list is bound later in onFinish.
			if (body.son == null)
				new GetChannelsByIdTask(this).execute(body.chid);
			else {
				// The adapter is not kept in a field; setListView attaches it to the list view.
				MenuAdapter adapter = new MenuAdapter(getActivity(), body.son);
				adapter.setListView(v.findViewById(android.R.id.list));
			}
		} else {
			new GetChannelsByIdTask(this).execute(id);
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(title);
		}
	}

	@Override
	public void onFinish(ArrayList<Channel> mList) {
		// Ignores null or empty results, and results that arrive before onCreateView has set v.
		if (mList != null && !mList.isEmpty() && v != null) {
			MenuAdapter adapter = new MenuAdapter(getActivity(), mList);
			adapter.setListView(v.findViewById(android.R.id.list));
		}

	}
}
