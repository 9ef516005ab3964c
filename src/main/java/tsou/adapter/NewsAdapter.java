/*
 * Binds each news item to a text-only row, with the title on top. Below it goes the description,
 * or the registration time when the description is empty.
 */
package tsou.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.NewsBean;
import tsou.util.StringHelper;

/**
 * 在线内容适配器
 * 
 */

public class NewsAdapter extends AbstractAdapter<NewsBean> {

	public NewsAdapter(Context context, String id, String type) {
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
		// Only the description is tested, so when both it and the time are empty the second line
		// stays blank.
		if (StringHelper.isEmpty(get(position).getDes())) {
			holder.second.setText(get(position).regtime);
		} else {
			holder.second.setText(get(position).getDes());
		}

		return v;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		// The Pair order matters to getView: first is the title view and second is the detail
		// line.
		TextView s1 = (TextView) convertView.findViewById(R.id.first);
		TextView s2 = (TextView) convertView.findViewById(R.id.second);
		return Pair.create(s1, s2);
	}
}
