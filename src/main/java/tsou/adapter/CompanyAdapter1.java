/*
 * Binds each company to a row with its logo, name, phone and address, using all four slots of
 * ImageTitleViewHolder. The logo comes from the inherited getBitmapByUrl.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.CompanyBean;
import tsou.util.StringHelper;

/**
 * 企业风采列表适配器
 * 
 */

public class CompanyAdapter1 extends AbstractAdapter<CompanyBean> {

	public CompanyAdapter1(Context context, String id, String type) {
		super(context, id, type);
	}

	@Override
	protected int getResource() {
		return R.layout.company1_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		ImageTitleViewHolder holder = (ImageTitleViewHolder) v.getTag();
		
		holder.logo.setImageBitmap(getBitmapByUrl(get(position).logo));
		
		holder.first.setText(get(position).title);

		String tel = get(position).tel;
		// Phone and address each get a label only when they are non-empty, so a missing value
		// leaves its line blank rather than showing the label alone.
		if (!StringHelper.isEmpty(tel)) {
			tel = "电话：" + tel;
		}
		holder.second.setText(tel);
		
		String addr = get(position).address;
		if (!StringHelper.isEmpty(addr)) {
			addr = "地址：" + addr;
		}
		holder.three.setText(addr);
		return v;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		// Every holder field is set here because getView writes to all four of them.
		ImageTitleViewHolder holder = new ImageTitleViewHolder();
		holder.first = (TextView) convertView.findViewById(R.id.first);
		holder.second = (TextView) convertView.findViewById(R.id.second);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		holder.three = (TextView) convertView.findViewById(R.id.three);
		return holder;
	}
}
