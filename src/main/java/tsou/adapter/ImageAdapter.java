/*
 * Binds each news item to a row of icon, title and description through ImageTitleViewHolder,
 * fetching the icon with the inherited getBitmapByUrl.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.NewsBean;

/**
 * 图标、标题、内容格式的适配器
 * 
 */

public class ImageAdapter extends AbstractAdapter<NewsBean> {

	public ImageAdapter(Context context, String id, String type) {
		super(context, id, type);
	}

	@Override
	protected int getResource() {
		return R.layout.image_title_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		ImageTitleViewHolder holder = (ImageTitleViewHolder) v.getTag();
		
		holder.logo.setImageBitmap(getBitmapByUrl(get(position).logo));
		
		holder.first.setText(get(position).title);
		
		holder.second.setText(get(position).des);
		return v;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		ImageTitleViewHolder holder = new ImageTitleViewHolder();
		// Only logo, first and second are filled, and three stays unset because getView never
		// writes it. getView casts the tag to ImageTitleViewHolder, so this method must keep
		// returning that type.
		holder.first = (TextView) convertView.findViewById(R.id.first);
		holder.second = (TextView) convertView.findViewById(R.id.second);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		return holder;
	}

}
