/*
 * Advert strip: flush replaces all children with one equally weighted ImageView per advert and
 * starts a GetIconTask for each one's logo. Each ImageView is tagged with the logo address, and
 * every finished download is matched back to each child with that tag. Delivered bitmaps are kept
 * so close() can recycle them. After close, late arrivals are recycled at once instead of shown.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tsou.bean.Advertisement;
import tsou.task.Callback;
import tsou.task.GetIconTask;

/**
 * 广告条：显示每条广告的图片
 */
public class AdvertisementView extends LinearLayout implements Callback<Pair<String, Bitmap>> {
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private boolean isClose = false;

	public AdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void flush(ArrayList<Advertisement> list, View.OnClickListener listener) {
		removeAllViews();
		for (Advertisement adv : list) {
			ImageView iv = new ImageView(getContext());
			iv.setTag(adv.logo);
			iv.setContentDescription(adv.title);
			iv.setOnClickListener(listener);
			// Width 0 with weight 1 splits the strip evenly, so two adverts take half each.
			addView(iv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			new GetIconTask(this, false, false).execute(adv.logo);
		}
	}

	@Override
	public void onFinish(Pair<String, Bitmap> obj) {
		// A null result leaves the child blank.
		if (obj == null) {
			return;
		}
		if (isClose) {
			obj.second.recycle();
			return;
		}
		bitmaps.add(obj.second);
		for (int i = 0; i < getChildCount(); i++) {
			// Matching by tag, not index, means two adverts with the same logo both get the
			// bitmap.
			if (obj.first.equals(getChildAt(i).getTag())) {
				((ImageView) getChildAt(i)).setImageBitmap(obj.second);
			}
		}
	}

	public void close() {
		isClose = true;
		for (Bitmap b : bitmaps) {
			b.recycle();
		}
		bitmaps.clear();
	}
}
