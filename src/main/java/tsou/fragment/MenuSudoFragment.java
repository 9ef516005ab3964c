/*
 * Shows a channel's sub-channels in a GridView through a MenuSudokuAdapter. They come from the
 * "body" argument's son, or from GetChannelsByIdTask when son is null, with onFinish passing the
 * result to loadData. Unlike the other menu fragments there is no default channel id. The adapter
 * is closed in onDestroyView.
 */
package tsou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.adapter.MenuSudokuAdapter;
import tsou.bean.Channel;
import tsou.task.Callback;
import tsou.task.GetChannelsByIdTask;

public class MenuSudoFragment extends MyFragment implements Callback<ArrayList<Channel>> {
	private MenuSudokuAdapter adapter;
	private View v;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_menu_sudoku, container, false);
		initView(v);
		return v;
	};

	/**
	 * Without arguments nothing is loaded.
	 */
	@Override
	protected void initView(View v) {
		super.initView(v);
		if (getArguments() != null) {
			Channel body = (Channel) getArguments().getSerializable("body");
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(body.getTitle());
			if (body.son == null)
				new GetChannelsByIdTask(this).execute(body.chid);
			else
				loadData(body.son);
		}
	}

	private void loadData(ArrayList<Channel> son) {
		// The grid uses the android.R.id.list id. Each call replaces adapter, so onDestroyView
		// closes only the most recent one.
		GridView gridView = (GridView) v.findViewById(android.R.id.list);
		adapter = new MenuSudokuAdapter(getActivity(), son);
		adapter.setListView(gridView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null when nothing was loaded, for example when there were no arguments or the fetch
		// returned nothing.
		if (adapter != null)
			adapter.close();
	}

	@Override
	public void onFinish(ArrayList<Channel> mList) {
		// Skips null or empty results, and results that arrive before the view exists.
		if (mList != null && !mList.isEmpty()&&v!=null) {
			loadData(mList);
		}

	}

}
