/*
 * Base adapter that inflates a row layout once per recycled view and keeps the subclass's view
 * holder in the view's tag. Items and ids are just the position. close does nothing here and is
 * for subclasses that hold tasks or resources.
 */
package tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import tsou.task.MyCloseable;

/**
 * 适配器基类：布局只加载一次，视图持有者存在 tag 中
 */
public abstract class MySimpleAdapter extends BaseAdapter implements MyCloseable {
	protected Context mContext;

	public MySimpleAdapter(Context context) {
		mContext = context;
	}

	protected View bindView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// params; a holder is made only for new views.
			convertView = LayoutInflater.from(mContext).inflate(getResource(), parent, false);
			convertView.setTag(createViewHolder(convertView));
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void close() {
	}

	protected abstract int getResource();

	protected abstract Object createViewHolder(View convertView);
}
