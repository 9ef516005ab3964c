/*
 * Paged list adapter that loads JSON lists for one channel and keeps item images in memory.
 * getData starts a ListTask, whose result goes back to XListViewAdapter.onFinish. The element type
 * for parsing is read from the subclass's generic type argument. getBitmapByUrl returns a cached
 * image or starts one download per url, and the icon callback stores it and redraws. close cancels
 * the task, marks the adapter closed and recycles every cached bitmap.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import tsou.activity.Skip;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.GetIconTask;
import tsou.task.MyCloseable;

/**
 * 按频道分页读取 &lt;Type&gt;_List 的适配器，图片按地址缓存，同一地址只下载一次
 */
public abstract class AbstractAdapter<T> extends XListViewAdapter<T> {
	protected String id;
	protected String type;
	/**
	 * Downloaded images keyed by url, owned by this adapter and recycled in close.
	 */
	HashMap<String, Bitmap> mBitmap = new HashMap<String, Bitmap>();
	/**
	 * Urls already requested. An entry stays even when the download fails, so that url is never
	 * asked for again.
	 */
	HashSet<String> loading = new HashSet<String>();
	private boolean isClose = false;
	Callback<Pair<String, Bitmap>> iconCallback = new Callback<Pair<String, Bitmap>>() {
		@Override
		public void onFinish(Pair<String, Bitmap> obj) {
			if (obj == null) {
				return;
			}
			// Images that arrive after close are recycled at once instead of being cached.
			if (isClose) {
				obj.second.recycle();
			} else {
				mBitmap.put(obj.first, obj.second);
				notifyDataSetChanged();
			}
		}
	};

	public AbstractAdapter(Context context, String id, String type) {
		super(context);
		this.id = id;
		this.type = type;
	}

	@Override
	protected void getData(int page) {
		// Path pieces with twelve items per page, e.g. type news, id 3 and page 2 give News,
		// _List?id=, 3, &size=12, &page=, 2.
		closeable = (MyCloseable) new ListTask(this).execute(Character.toUpperCase(type.charAt(0)) + type.substring(1), "_List?id=", id, "&size=12", "&page=", String.valueOf(page));
	}

	protected Bitmap getBitmapByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap result = mBitmap.get(url);
		// add returns false for a url already requested, so a second call while it loads returns
		// null without starting a new task.
		if (result == null && loading.add(url)) {
			new GetIconTask(iconCallback, false, false).execute(url);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is the position from getItemId, so it indexes mList. Items must be
		// Serializable BaseBeans for toDetails.
		Skip.toDetails(mContext, (Serializable) get((int) id), type);
	}

	@Override
	public void close() {
		super.close();
		isClose = true;
		for (Map.Entry<String, Bitmap> entry : mBitmap.entrySet()) {
			entry.getValue().recycle();
		}
		mBitmap.clear();
	}

	class ListTask extends BaseTask<ArrayList<T>> {
		public ListTask(Callback<ArrayList<T>> call) {
			super(call);
		}

		@Override
		protected ArrayList<T> doInBackground(String... params) {
			return getResult(params);
		}

		@Override
		protected ArrayList<T> analysis(String text) {
			// Requires the runtime class to extend AbstractAdapter directly with a concrete type
			// argument, e.g. a class declared as AbstractAdapter<NewsBean>.
			Type item = ((ParameterizedType) AbstractAdapter.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			return stringToGson(text, TypeToken.getParameterized(ArrayList.class, item).getType());
		}
	}
}
