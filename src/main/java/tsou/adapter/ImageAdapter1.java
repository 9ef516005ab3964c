/*
 * Shows news items two to a row, each as an icon and a title, and tapping either icon opens that
 * item's details. Row n draws list items 2n and 2n+1. getCount is half the item count, rounded up,
 * and getView hides the right slot when the last row has a single item. getView relies on the
 * ViewHolder that createViewHolder stores in the tag.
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
import tsou.bean.NewsBean;

public class ImageAdapter1 extends AbstractAdapter<NewsBean> {

	public ImageAdapter1(Context context, String id, String type) {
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
		// A row position yields two list indexes. With 7 items there are 4 rows, and row 3 gives
		// p1 = 6 and p2 = 7.
		final int p1 = position * 2;
		final int p2 = p1 + 1;

		final NewsBean pBean1 = get(p1);
		Bitmap bitmap = getBitmapByUrl(pBean1.logo);
		holder.mLogo1.setImageBitmap(bitmap);
		holder.mTitle1.setText(pBean1.title);

		holder.mLogo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skip.toDetails(mContext, pBean1, "news");
			}
		});
		// On that last row p2 = 7 equals the size, so the second slot is set INVISIBLE, which
		// keeps its layout space, rather than filled.
		if (p2 < mList.size()) {
			holder.v.setVisibility(View.VISIBLE);
			
			final NewsBean pBean2 = get(p2);
			bitmap = getBitmapByUrl(pBean2.logo);
			holder.mLogo2.setImageBitmap(bitmap);
			holder.mTitle2.setText(pBean2.title);

			holder.mLogo2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Skip.toDetails(mContext, pBean2, "news");
				}
			});
		} else {
			holder.v.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	@Override
	public int getCount() {
		// A null list yields no rows. Otherwise the count is size / 2, plus one when the size is
		// odd: 7 gives 4.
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
