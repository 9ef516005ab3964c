/*
 * Lists channels as single-line titles and opens the tapped channel through Skip.toMenu.
 * setListView attaches this object to a ListView as both its adapter and its item-click listener,
 * so taps are handled only after that call.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.bean.Channel;

/**
 * 频道列表适配器
 * 
 */

public class MenuAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
	ArrayList<Channel> mList;

	public MenuAdapter(Context context, ArrayList<Channel> objects) {
		super(context);
		mList = objects;
	}

	public void setListView(View v) {
		// The cast throws ClassCastException unless the view passed in is a ListView.
		ListView lv = (ListView) v;
		lv.setAdapter(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		TextView tv = (TextView) v.getTag();
		tv.setText(mList.get(position).getTitle());
		return v;
	}

	@Override
	protected int getResource() {
		return R.layout.listxml;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		// The holder is the title TextView itself, which getView reads back from the tag and casts
		// to TextView.
		return convertView.findViewById(R.id.list_item_title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Skip.toMenu(mContext, mList.get(position));
	}
}
