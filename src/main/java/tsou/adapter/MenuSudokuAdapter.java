/*
 * Shows channels in a grid as an icon and a title, loading icons asynchronously into a map keyed
 * by URL. getView asks getBitmapByUrlNotLimit for each icon, and a cache miss starts a
 * GetIconTask. Its result reaches doFinish through iconCallback, which stores the bitmap and calls
 * notifyDataSetChanged, so the grid redraws using the cache. close recycles every cached bitmap
 * and sets a flag that makes later downloads be recycled instead of stored.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tsou.activity.Skip;
import tsou.bean.Channel;
import tsou.task.Callback;
import tsou.task.GetIconTask;

/**
 * 频道列表适配器
 * 
 */

public class MenuSudokuAdapter extends MySimpleAdapter implements AdapterView.OnItemClickListener {
	ArrayList<Channel> mList;
	/**
	 * Created lazily on the first non-empty icon URL, so it stays null if no channel has one.
	 */
	HashMap<String, Bitmap> mBitmap;
	/**
	 * Set only by close and never reset.
	 */
	private boolean isClose = false;
	// 频道图标下载完成后的回调
	Callback<Pair<String, Bitmap>> iconCallback = new Callback<Pair<String, Bitmap>>() {
		@Override
		public void onFinish(Pair<String, Bitmap> obj) {
			doFinish(obj);
		}
	};
	public MenuSudokuAdapter(Context context, ArrayList<Channel> objects) {
		super(context);
		mList = objects;
	}

	public void setListView(GridView gv) {
		gv.setAdapter(this);
		gv.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	protected Bitmap getBitmapByUrlNotLimit(String url) {
		Bitmap result = null;
		// An empty or null URL yields no bitmap and starts no download.
		if (TextUtils.isEmpty(url)) {
			result = null;
		} else {
			if (mBitmap == null) {
				mBitmap = new HashMap<String, Bitmap>();
			}
			result = mBitmap.get(url);
			// On a miss this call returns null, and the cell shows no icon until doFinish stores
			// the bitmap and the redraw picks it up.
			if (result == null) {
				new GetIconTask(iconCallback, false, false).execute(url);
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		ImageTitleViewHolder holder = (ImageTitleViewHolder) v.getTag();
		holder.logo.setImageBitmap(getBitmapByUrlNotLimit(mList.get(position).logo));

		holder.first.setText(mList.get(position).title);
		return v;
	}

	@Override
	protected int getResource() {
		return R.layout.menu;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		ImageTitleViewHolder holder = new ImageTitleViewHolder();
		holder.first = (TextView) convertView.findViewById(R.id.title);
		holder.logo = (ImageView) convertView.findViewById(R.id.logo);
		return holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Skip.toMenu(mContext, mList.get(position));
	}
	
	protected void doFinish(Pair<String, Bitmap> obj) {
		// A null result is ignored. After close, an arriving bitmap is recycled at once instead of
		// being put back into the cleared map.
		if (obj != null) {
			if (isClose) {
				obj.second.recycle();
			} else {
				mBitmap.put(obj.first, obj.second);
				notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void close() {
		if (mBitmap != null) {
			// The flag is raised before recycling so that downloads still running are discarded in
			// doFinish.
			isClose = true;
			for (Map.Entry<String, Bitmap> entry : mBitmap.entrySet()) {
				Bitmap b = entry.getValue();
				if (b != null) {
					b.recycle();
				}
			}
			mBitmap.clear();
		}
	}
}
