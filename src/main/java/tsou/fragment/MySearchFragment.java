/*
 * Shows search results for the "key" argument as a paged list. SearchNewsAdapter loads each page
 * with SearchNewsTask, which parses the response with Gson into NewsBean items. Each row shows the
 * title and description. A tap opens the item's details as "news".
 */
package tsou.fragment;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.adapter.XListViewAdapter;
import tsou.bean.NewsBean;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.MyCloseable;

public class MySearchFragment extends MyListFragment {

	@Override
	protected String getHeaderTitle() {
		return "搜索";
	}

	@Override
	protected XListViewAdapter<?> getAdapter() {
		// Requires arguments carrying "key", because getArguments() is dereferenced without a
		// check.
		return new SearchNewsAdapter(getActivity(), getArguments().getString("key"));
	}

	class SearchNewsAdapter extends XListViewAdapter<NewsBean> {

		public SearchNewsAdapter(Context context, String key) {
			super(context);
			this.key = key;
		}

		String key;

		@Override
		protected void getData(int page) {
			// arg0[0] is the key and arg0[1] the page number. The task is kept in closeable,
			// replacing the previous one.
			this.closeable = (MyCloseable) new SearchNewsTask(this).execute(key, String.valueOf(page));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Looks the item up by the row id passed to the listener, not by position.
			Skip.toDetails(mContext, get((int) id), "news");
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			// The tag is the TextView pair built by createViewHolder: title first, description
			// second.
			Pair<TextView, TextView> holder = (Pair) view.getTag();
			holder.first.setText(get(position).getTitle());
			holder.second.setText(get(position).getDes());
			return view;
		}

		@Override
		protected int getResource() {
			return R.layout.no_image_item;
		}

		class SearchNewsTask extends BaseTask<ArrayList<NewsBean>> {

			public SearchNewsTask(Callback<ArrayList<NewsBean>> callback) {
				super(callback);
			}

			@Override
			protected ArrayList<NewsBean> analysis(String str) {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// NewsBean items.
				return stringToGson(str, new TypeToken<ArrayList<NewsBean>>() {
				}.getType());
			}

			@Override
			protected ArrayList<NewsBean> doInBackground(String... arg0) {
				// Joined in order, the pieces read News_SchAll?id=290&str=<encoded
				// key>&size=12&page=<page>; a search for page 2 ends with &page=2.
				return getResult("News_SchAll?id=", "290", "&str=", encode(arg0[0]), "&size=12", "&page=", arg0[1]);
			}

		}

		@Override
		protected Object createViewHolder(View view) {
			TextView first = (TextView) view.findViewById(R.id.first);
			TextView second = (TextView) view.findViewById(R.id.second);
			return Pair.create(first, second);
		}
	}
}
