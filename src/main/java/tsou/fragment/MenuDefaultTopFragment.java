/*
 * Shows a channel's sub-channels as a row of radio-button tabs kept in step with a ViewPager, plus
 * a header button for posting into "blog" or "needs" channels. initView takes the channel list
 * from the "body" argument's son, or else fetches it with GetChannelsByIdTask (by body.chid, or by
 * the static id when there are no arguments). onFinish hands fetched results to loadData, which
 * builds the tabs and the pager. A page change checks the matching tab, and checking a tab moves
 * the pager. index remembers the blog/needs page that on_click_send posts to and that
 * onActivityResult refreshes. Pages are built once and cached in views, and their closeables are
 * closed in onDestroy.
 */
package tsou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.common.NeedsActivity;
import tsou.activity.common.ReportBlogActivity;
import tsou.adapter.XListViewAdapter;
import tsou.bean.Channel;
import tsou.task.Callback;
import tsou.task.GetChannelsByIdTask;
import tsou.task.MyCloseable;
import tsou.widget.listview.XListView;

public class MenuDefaultTopFragment extends MyFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, Callback<ArrayList<Channel>> {
	/**
	 * Channel id fetched when the fragment is created without arguments.
	 */
	public static String id = "7982";
	public static String title = "分类";
	ArrayList<Channel> mList;
	View[] views;
	Channel channelBean;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	View v;
	View view;
	Channel body;
	/**
	 * Filled as pages are first built in instantiateItem, and closed in onDestroy.
	 */
	ArrayList<MyCloseable> closeables = new ArrayList<MyCloseable>();
	/**
	 * Position of the last selected page whose type is blog or needs. It starts at 0, so the first
	 * page is the target until another blog/needs page is selected.
	 */
	int index = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Runs only when Skip.checkLogined passes. A "blog" channel opens ReportBlogActivity, and any
	 * other type opens NeedsActivity with its typeid. Request code 1 is what onActivityResult
	 * checks before refreshing the page's list.
	 */
	public void on_click_send(View v) {
		if (Skip.checkLogined(getActivity())) {
			Channel c = mList.get(index);
			Intent intent = new Intent();
			intent.putExtra("title", c.title);
			intent.putExtra("id", c.chid);

			if (c.getType().equals("blog"))
				intent.setClass(getActivity(), ReportBlogActivity.class);
			else {
				intent.putExtra("typeid", c.typeid);
				intent.setClass(getActivity(), NeedsActivity.class);
			}
			this.startActivityForResult(intent, 1);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_menu_default_top, container, false);
		v.findViewById(R.id.header_btn_extra).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				on_click_send(v);
			}
		});
		initView(v);
		return v;
	};

	@Override
	protected void initView(View v) {
		super.initView(v);
		// With arguments the title comes from body, and a body that already carries son skips the
		// network fetch.
		if (getArguments() != null) {
			body = (Channel) getArguments().getSerializable("body");
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(body.getTitle());
			if (body.son == null)
				new GetChannelsByIdTask(this).execute(body.chid);
			else
				loadData(body.son);
		} else {
			new GetChannelsByIdTask(this).execute(id);
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(title);
		}
	}

	/**
	 * Rebuilds the tabs and pager for the given channels. Tab width is screen width divided by
	 * min(3, size): on a 1080 px screen, 5 channels give 360 px tabs (three fit at a time), and 2
	 * channels give 540 px each.
	 */
	private void loadData(ArrayList<Channel> son) {
		mList = son;
		views = new View[mList.size()];
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroupTab);
		radioGroup.setOnCheckedChangeListener(this);

		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);

		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int min = Math.min(3, mList.size());
		int width = screenWidth / min;
		for (int i = 0; i < mList.size(); i++) {
			Channel channelBean = mList.get(i);
			RadioButton view = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_btn_tab, radioGroup, false);
			RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view.getLayoutParams();
			layoutParams.width = width;
			view.setLayoutParams(layoutParams);
			view.setText(channelBean.getTitle());
			// The button id is set to its position, so onCheckedChanged can pass checkedId
			// straight to setCurrentItem.
			view.setId(i);
			radioGroup.addView(view);
		}
		// Checks the first tab one second later. That check goes through onCheckedChanged and
		// selects page 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				radioGroup.check(0);
			}
		}, 1000);
		// The header button's visibility for the first page is set here from its type, rather than
		// waiting for a page change.
		Channel channelBean = mList.get(0);

		if (channelBean.getType().equals("blog") || channelBean.getType().equals("needs"))
			v.findViewById(R.id.header_btn_extra).setVisibility(View.VISIBLE);
		else
			v.findViewById(R.id.header_btn_extra).setVisibility(View.GONE);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view; the cached entry in views is kept, so returning to the
				// page reuses it with its state.
				container.removeView(views[position]);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each position is built by Skip.createView at most once, so its closeable is
				// added to closeables only once.
				if (views[position] == null) {
					Pair<MyCloseable, View> view = Skip.createView(getActivity(), mList.get(position), container);
					views[position] = view.second;
					if (view.first != null) {
						closeables.add(view.first);
					}
				}
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public int getCount() {
				return mList.size();
			}
		});
	}

	public void onFinish(ArrayList<Channel> result) {
		// Null or empty results are ignored, as are results that arrive before onCreateView has
		// set v or after the fragment has left its activity.
		if (result != null && !result.isEmpty() && v != null && getActivity() != null) {
			loadData(result);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		Channel c = mList.get(position);
		if (c.getType().equals("blog") || c.getType().equals("needs")) {
			index = position;
			v.findViewById(R.id.header_btn_extra).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.header_btn_extra).setVisibility(View.GONE);
		}
		radioGroup.check(position);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		viewPager.setCurrentItem(checkedId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the page closeables from last to first.
		int i = closeables.size();
		while (--i >= 0)
			closeables.get(i).close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK && requestCode == 1) {
				View view = views[index];
				if (view instanceof XListView) {
					XListView l = (XListView) view;
					ListAdapter a = l.getAdapter();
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
}
