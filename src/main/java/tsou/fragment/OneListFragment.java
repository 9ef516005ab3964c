/*
 * Shows one channel's content list with an advertisement banner above it. For "blog" channels it
 * also shows a header button that opens the posting screen. initView reads the required "body"
 * argument, lets Skip.initView fill the XListView, and starts GetMainAdvertTask, whose result
 * onFinish shows in the banner. A successful post (request code 1) refreshes the list in
 * onActivityResult. onDestroy closes the banner and the closeable from Skip.initView.
 */
package tsou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.common.ReportBlogActivity;
import tsou.adapter.XListViewAdapter;
import tsou.bean.Advertisement;
import tsou.bean.Channel;
import tsou.task.Callback;
import tsou.task.GetMainAdvertTask;
import tsou.task.MyCloseable;
import tsou.util.StringHelper;
import tsou.widget.AdvertisementView;
import tsou.widget.listview.XListView;

public class OneListFragment extends MyFragment implements Callback<ArrayList<Advertisement>>, View.OnClickListener {
	public static final boolean isSearch = false;
	AdvertisementView view = null;
	/**
	 * Returned by Skip.initView and closed in onDestroy.
	 */
	MyCloseable closeable = null;
	Channel channel;
	XListView list;
	private View v;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (view != null)
			view.close();
		if (closeable != null)
			closeable.close();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_one_list, container, false);
		initView(v);
		return v;
	};

	@Override
	protected void initView(View v) {
		super.initView(v);
		// Arguments with a "body" Channel are required here; there is no fallback channel.
		channel = (Channel) getArguments().getSerializable("body");
		TextView tv = (TextView) v.findViewById(R.id.header_title);
		tv.setText(channel.getTitle());
		v.findViewById(R.id.header_btn_extra).setVisibility(channel.getType().equals("blog") ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.header_btn_extra).setOnClickListener(this);
		list = (XListView) v.findViewById(android.R.id.list);
		// A typeid that StringHelper cannot turn into an integer is passed as 0.
		closeable = Skip.initView(getActivity(), list, channel.type, channel.chid, StringHelper.toInteger(channel.typeid, 0));
		new GetMainAdvertTask(this).execute();
	}

	public void onFinish(ArrayList<Advertisement> advertisements) {
		// For an empty or null result the banner stays hidden and view stays null, so onDestroy
		// closes it only after it was filled.
		if (advertisements != null && !advertisements.isEmpty()) {
			view = (AdvertisementView) v.findViewById(R.id.adv);
			view.setVisibility(View.VISIBLE);
			view.flush(advertisements, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK && requestCode == 1) {
				if (list != null) {
					ListAdapter a = list.getAdapter();
					if (a instanceof HeaderViewListAdapter) {
						HeaderViewListAdapter ha = (HeaderViewListAdapter) a;
						((XListViewAdapter<?>) ha.getWrappedAdapter()).onRefresh();
					} else if (a instanceof XListViewAdapter) {
						((XListViewAdapter<?>) a).onRefresh();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (Skip.checkLogined(getActivity())) {
			Intent intent = new Intent(getActivity(), ReportBlogActivity.class);
			intent.putExtra("id", channel.getChid());
			intent.putExtra("title", channel.getTitle());
			this.startActivityForResult(intent, 1);
		}
	}
}
