/*
 * Search screen with a search box and a paged list of keywords served by SchKey_Cid. Tapping a
 * keyword copies it into the box. The search button sends the box's text in a Bundle under "key"
 * through Helper.toActivity, and shows a toast instead when the text is empty. GrabbleHoodAdapter
 * loads each page with GrabbleHoodTask, which parses the response into GrabbleHoodBean items, and
 * binds each row through a HolderView.
 */
package tsou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.adapter.XListViewAdapter;
import tsou.bean.GrabbleHoodBean;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.MyCloseable;
import tsou.util.StringHelper;
import tsou.widget.listview.XListView;

public class SearchFragment extends MyFragment implements View.OnClickListener {
	private EditText mSearchWord;
	/**
	 * Set in initView, which attaches it to the list with setView.
	 */
	GrabbleHoodAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search, container, false);
		initView(v);
		return v;
	};

	@Override
	protected void initView(View v) {
		super.initView(v);
		XListView list = (XListView) v.findViewById(android.R.id.list);
		mSearchWord = (EditText) v.findViewById(R.id.search_ex);

		adapter = new GrabbleHoodAdapter(getActivity(), mSearchWord);
		adapter.setView(list);
		v.findViewById(R.id.search_tb).setOnClickListener(this);
	}

	class GrabbleHoodAdapter extends XListViewAdapter<GrabbleHoodBean> {
		/**
		 * Holds the fragment's search box, so a tapped keyword can be written into it.
		 */
		private EditText mSearchWord;

		public GrabbleHoodAdapter(Context context, EditText mSearchWord) {
			super(context);
			this.mSearchWord = mSearchWord;
		}

		/**
		 * Caches the row's four views, built once per row view in createViewHolder and read back
		 * from the tag in getView.
		 */
		class HolderView {
			public TextView hood_num;
			public TextView hood_str;
			public TextView hood_click;
			public ImageView hood_img;

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Replaces the box's text with the tapped keyword without starting a search.
			mSearchWord.setText(get((int) id).getStr());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = bindView(convertView, parent);
			HolderView holder = (HolderView) view.getTag();
			// The number is the zero-based position, so the first row shows "0".
			holder.hood_num.setText(String.valueOf(position));
			holder.hood_str.setText(mList.get(position).getStr());
			holder.hood_click.setText(mList.get(position).getClick());
			// Positions 0, 1 and 2 get bg_1, and every later row gets bg_2.
			if (position < 3)
				holder.hood_img.setImageResource(R.drawable.bg_1);
			else
				holder.hood_img.setImageResource(R.drawable.bg_2);
			return view;
		}

		@Override
		protected void getData(int page) {
			// The page number is passed as a string. The task is kept in closeable, replacing the
			// previous one.
			this.closeable = (MyCloseable) new GrabbleHoodTask(this).execute(Integer.toString(page));
		}

		@Override
		protected int getResource() {
			return R.layout.grabble_hood_xml;
		}

		@Override
		protected Object createViewHolder(View convertView) {
			HolderView holder = new HolderView();
			holder.hood_num = (TextView) convertView.findViewById(R.id.hood_num);
			holder.hood_str = (TextView) convertView.findViewById(R.id.hood_str);
			holder.hood_click = (TextView) convertView.findViewById(R.id.hood_click);
			holder.hood_img = (ImageView) convertView.findViewById(R.id.hood_img);
			return holder;
		}

		class GrabbleHoodTask extends BaseTask<ArrayList<GrabbleHoodBean>> {

			public GrabbleHoodTask(Callback<ArrayList<GrabbleHoodBean>> callback) {
				super(callback);
			}

			@Override
			protected ArrayList<GrabbleHoodBean> analysis(String str) {
				return stringToGson(str, new TypeToken<ArrayList<GrabbleHoodBean>>() {
				}.getType());
			}

			@Override
			protected ArrayList<GrabbleHoodBean> doInBackground(String... arg0) {
				// Joined in order, the pieces read SchKey_Cid?id=290&size=12&page=<page>, so each
				// request asks for up to 12 keywords.
				return getResult("SchKey_Cid?id=", "290", "&size=12", "&page=", arg0[0]);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Reads the box at click time, so a keyword copied in by onItemClick is what gets
		// searched.
		String key = mSearchWord.getText().toString();
		// An empty key shows a toast and opens nothing.
		if (StringHelper.isEmpty(key)) {
			Toast.makeText(getActivity(), "关键字不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			Helper.toActivity(getActivity(), 9, bundle);
		}
	}
}
