/*
 * Loads the child channels of one id, first from a per-id cached JSON string and otherwise from
 * the network. After a cache hit, a background refetch refreshes that cache through analysis.
 */
package tsou.task;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.bean.Channel;
import tsou.util.StringHelper;
import tsou.util.SystemManager;

public class GetChannelsByIdTask extends BaseTask<ArrayList<Channel>> {
	ArrayList<Channel> result;
	/**
	 * Set in doInBackground before any fetch, since analysis and the refresh thread both read it
	 * to key the cache.
	 */
	public String id;

	public GetChannelsByIdTask(Callback<ArrayList<Channel>> call) {
		super(call);
	}

	@Override
	protected ArrayList<Channel> analysis(String text) {
		ArrayList<Channel> lists = stringToGson(text,
				new TypeToken<ArrayList<Channel>>() {
				}.getType());
		// An empty but parsed list is still cached, unlike in GetChannelTask.
		if (lists != null) {
			SystemManager.getInstance().saveChannelString(id, text);
		}
		return lists;

	}

	@Override
	protected ArrayList<Channel> doInBackground(String... params) {
		// params[0] must be supplied; it is both the cache key and the query value.
		id = params[0];
		String cache = SystemManager.getInstance().getChannelString(id);
		if (StringHelper.isEmpty(cache)) {
			result = getResult("Channel_List?id=", params[0]);
		} else {
			result = stringToGson(cache, new TypeToken<ArrayList<Channel>>() {
			}.getType());
			saveChannel();
		}

		return result;
	}

	protected void saveChannel() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getResult("Channel_List?id=", id);
			}
		}).start();
	}
}
