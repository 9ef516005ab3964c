/*
 * ListView with a fixed footer reading 加载更多; tapping it asks the listener for the next page. The
 * footer is added in the constructor, so getCount() always includes one extra row, and this class
 * loads more only on that tap.
 */
package tsou.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带“加载更多”底栏的列表，点击底栏向监听者要下一页
 */
public class XListView extends ListView implements View.OnClickListener {
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView footer = new TextView(context);
		footer.setText("加载更多");
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setOnClickListener(this);
		// Null data and isSelectable false keep the footer from being selectable as a list item.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public interface IXListViewListener {
		void onLoadMore();
	}
}
