/*
 * Binds each company to a one-image row of logo, name and description, reusing
 * ImageTitleViewHolder with its third text slot left empty.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.CompanyBean;

public class CompanyAdapter2 extends AbstractAdapter<CompanyBean> {

	public CompanyAdapter2(Context context, String id, String type) {
		super(context, id, type);
	}

	@Override
	protected int getResource() {
		return R.layout.one_image_item;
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
		// In this layout the name view has the id title, not first, but it is stored in the
		// holder's first slot, which getView fills with the name.
		holder.first = (TextView) convertView.findViewById(R.id.title);
		holder.second = (TextView) convertView.findViewById(R.id.second);
		// The three slot stays unset, and getView never touches it, so the layout needs no third
		// text view.
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		return holder;
	}
}
