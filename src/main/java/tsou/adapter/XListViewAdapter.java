/*
 * Drives paging for an XListView: setView registers the adapter and its listeners and loads page
 * 1. Each load closes the running task, records the page and asks the subclass for data. The
 * result arrives in onFinish, where page 1 replaces the list and later pages are appended.
 */
package tsou.adapter;

import android.content.Context;
import android.widget.AdapterView;

import java.util.ArrayList;

import tsou.task.Callback;
import tsou.task.MyCloseable;
import tsou.widget.listview.XListView;

/**
 * 分页列表适配器：第 1 页替换列表，之后的页追加
 */
public abstract class XListViewAdapter<T> extends MySimpleAdapter implements Callback<ArrayList<T>>, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	protected ArrayList<T> mList = new ArrayList<T>();
	protected MyCloseable closeable;
	/**
	 * Page of the latest request, starting at 1.
	 */
	private int page = 1;

	public XListViewAdapter(Context context) {
		super(context);
	}

	public void setView(XListView list) {
		list.setAdapter(this);
		list.setOnItemClickListener(this);
		list.setXListViewListener(this);
		onRefresh();
	}

	public T get(int i) {
		return mList.get(i);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public void onRefresh() {
		load(1);
	}

	@Override
	public void onLoadMore() {
		load(page + 1);
	}

	private void load(int page) {
		// Closing first drops an earlier, slower request, so its result cannot arrive after the
		// new one.
		closeTask();
		this.page = page;
		getData(page);
	}

	@Override
	public void onFinish(ArrayList<T> list) {
		closeable = null;
		// An empty or failed later page rolls the counter back and keeps the list, e.g. an empty
		// page 3 leaves page at 2, so the next load-more asks for 3 again.
		if (page > 1 && (list == null || list.isEmpty())) {
			page--;
			return;
		}
		// A null first page keeps the old list but still notifies.
		if (page == 1 && list != null) {
			mList = list;
		} else if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public void close() {
		closeTask();
	}

	private void closeTask() {
		if (closeable != null) {
			closeable.close();
			closeable = null;
		}
	}

	protected abstract void getData(int page);
}
