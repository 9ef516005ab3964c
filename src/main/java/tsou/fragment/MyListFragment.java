/*
 * Base for screens that are a single XListView under a header. Subclasses supply the title and the
 * adapter. initView inflates fragment_list, sets the header title, and attaches the adapter with
 * setView.
 */
package tsou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.adapter.XListViewAdapter;
import tsou.widget.listview.XListView;

public abstract class MyListFragment extends MyFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		initView(v);
		return v;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		TextView title = (TextView) v.findViewById(R.id.header_title);
		title.setText(getHeaderTitle());
		// getAdapter is called on every initView, so each new view gets a new adapter.
		XListViewAdapter<?> xAdapter = getAdapter();
		xAdapter.setView((XListView) v.findViewById(android.R.id.list));
	}

	protected abstract XListViewAdapter<?> getAdapter();

	protected abstract String getHeaderTitle();

}
