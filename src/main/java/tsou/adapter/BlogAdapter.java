/*
 * Binds each blog entry to a text-only row. The title goes on the first line and the registration
 * time, labelled when present, on the second. The row's holder is an Android Pair of the two text
 * views.
 */
package tsou.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.BlogBean;
import tsou.util.StringHelper;

/**
 * 在线内容适配器
 * 
 */

public class BlogAdapter extends AbstractAdapter<BlogBean> {

	public BlogAdapter(Context context, String id, String type) {
		super(context, id, type);
	}

	@Override
	protected int getResource() {
		return R.layout.no_image_item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		Pair<TextView, TextView> holder = (Pair<TextView, TextView>) v.getTag();

		holder.first.setText(get(position).getTitle());

		String time = get(position).getRegtime();
		// The label is added only to a non-empty time, so a missing time leaves the second line
		// blank instead of showing a bare label.
		if (!StringHelper.isEmpty(time)) {
			time = "发布时间：" + time;
		}
		holder.second.setText(time);
		return v;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		TextView s1 = (TextView) convertView.findViewById(R.id.first);
		TextView s2 = (TextView) convertView.findViewById(R.id.second);
		return Pair.create(s1, s2);
	}

}
