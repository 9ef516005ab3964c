/*
 * Loads NeedsBean entries page by page from a Needs_List query and shows each one as a title and a
 * labelled time. getData starts a GetNeedsTask with this adapter as its callback and stores the
 * task in the inherited closeable field. The task fetches in the background and parses the JSON
 * into beans. Tapping a row opens that entry's details.
 */
package tsou.adapter;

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
import tsou.bean.NeedsBean;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.MyCloseable;
import tsou.util.StringHelper;

/**
 * 在线内容适配器
 * 
 */

public class NeedsAdapter extends XListViewAdapter<NeedsBean> {
	String id;
	int typeId;

	public NeedsAdapter(Context context, String id, int typeid) {
		super(context);
		this.id = id;
		this.typeId = typeid;
	}
	
	@Override
	protected void getData(int page) {
		// typeId and page are passed as strings because the task takes String parameters. The cast
		// to MyCloseable lets the running task be kept in closeable.
		closeable = (MyCloseable) new GetNeedsTask(this).execute(id, String.valueOf(typeId), String.valueOf(page));
	}

	class GetNeedsTask extends BaseTask<ArrayList<NeedsBean>> {
		public GetNeedsTask(Callback<ArrayList<NeedsBean>> call) {
			super(call);
		}

		@Override
		protected ArrayList<NeedsBean> doInBackground(String... params) {
			// params arrive in the order getData passed them (id, type, page) and are interleaved
			// with the query parts, with a fixed page size of 12.
			return getResult("Needs_List?id=", params[0], "&type=", params[1], "&size=12", "&page=", params[2]);
		}

		@Override
		protected ArrayList<NeedsBean> analysis(String obj) {
			// The anonymous TypeToken subclass keeps the full ArrayList<NeedsBean> type that
			// erasure would drop, so Gson can build the typed list.
			return stringToGson(obj, new TypeToken<ArrayList<NeedsBean>>() {}.getType());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the bean up by the row id the list reports rather than by position.
		Skip.toDetails(mContext, get((int) id), "needs");
	}

	@Override
	protected int getResource() {
		return R.layout.no_image_item;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = bindView(convertView, parent);
		Pair<TextView, TextView> holder = (Pair<TextView, TextView>) v.getTag();

		holder.first.setText(get(position).getTitle());
		
		String time = get(position).getRegtime();
		if (!StringHelper.isEmpty(time)) {
			time = "发布时间：" + time;
		}
		holder.second.setText(time);
		return v;
	}

	@Override
	protected Object createViewHolder(View convertView) {
		TextView s1 = (TextView) convertView.findViewById(R.id.first);
		TextView s2 = (TextView) convertView.findViewById(R.id.second);
		return Pair.create(s1, s2);
	}
}
