/*
 * Shows companies two to a row, each as a logo and a title, and tapping either logo opens that
 * company's details. Row n draws list items 2n and 2n+1. getCount halves the item count, rounding
 * up, and getView hides the right-hand slot when the last row holds only one company. getView
 * reads back from the view tag the ViewHolder that createViewHolder builds, so the two must agree
 * on its type.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.activity.Skip;
import tsou.bean.CompanyBean;

/**
 * 企业适配器
 * 
 */

public class CompanyAdapter extends AbstractAdapter<CompanyBean> {

	public CompanyAdapter(Context context, String id, String type) {
		super(context, id, type);
	}

	@Override
	protected int getResource() {
		return R.layout.two_image_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		ViewHolder holder = (ViewHolder) v.getTag();
		// Each row position maps to two list indexes. With 5 companies, getCount is 3, and row 2
		// gives p1 = 4 and p2 = 5.
		final int p1 = position * 2;
		final int p2 = p1 + 1;

		final CompanyBean pBean1 = get(p1);
		Bitmap bitmap = getBitmapByUrl(pBean1.logo);
		holder.mLogo1.setImageBitmap(bitmap);
		holder.mTitle1.setText(pBean1.title);

		holder.mLogo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skip.toDetails(mContext, pBean1, "company");
			}
		});
		// With 5 companies, p2 = 5 is out of range on the last row, so the second slot is hidden.
		// INVISIBLE keeps its space in the layout.
		if (p2 < mList.size()) {
			holder.v.setVisibility(View.VISIBLE);
			
			final CompanyBean pBean2 = get(p2);
			bitmap = getBitmapByUrl(pBean2.logo);
			holder.mLogo2.setImageBitmap(bitmap);
			holder.mTitle2.setText(pBean2.title);

			holder.mLogo2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Skip.toDetails(mContext, pBean2, "company");
				}
			});
		} else {
			holder.v.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and an odd size rounds up, so 5 items give 3 rows.
		int count = 0;
		if (mList != null) {
			if (mList.size() % 2 == 0) {
				count = mList.size() / 2;
			} else {
				count = mList.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.v = convertView.findViewById(R.id.fl2);
		holder.mLogo1 = (ImageView) convertView.findViewById(R.id.icon1);
		holder.mTitle1 = (TextView) convertView.findViewById(R.id.title1);
		holder.mLogo2 = (ImageView) convertView.findViewById(R.id.icon2);
		holder.mTitle2 = (TextView) convertView.findViewById(R.id.title2);
		return holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	
	class ViewHolder {
		ImageView mLogo1;
		TextView mTitle1;
		ImageView mLogo2;
		TextView mTitle2;
		View v;
	}
}
