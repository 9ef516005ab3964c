/*
 * Loads the channel list from three sources, in order: beans held in SystemManager, then the
 * cached JSON string, then the network. When data comes from memory or the cache, a background
 * thread refetches it, and analysis saves the fresh JSON for the next load.
 */
package tsou.task;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.bean.Channel;
import tsou.util.StringHelper;
import tsou.util.SystemManager;

public class GetChannelTask extends BaseTask<ArrayList<Channel>> {
	ArrayList<Channel> result;

	public GetChannelTask(Callback<ArrayList<Channel>> call) {
		super(call);
	}

	@Override
	protected ArrayList<Channel> analysis(String json) {
		ArrayList<Channel> channels = stringToGson(json,
				new TypeToken<ArrayList<Channel>>() {
				}.getType());
		// Only a non-empty list overwrites the cache, so an empty response keeps the previous
		// string.
		if (channels != null && !channels.isEmpty()) {
			SystemManager.getInstance().saveChannelString(json);
		}
		return channels;
	}

	@Override
	protected ArrayList<Channel> doInBackground(String... params) {
		result = SystemManager.getInstance().getChannelBeans();
		if (result == null || result.isEmpty()) {
			String cache = SystemManager.getInstance().getChannelString();
			if (StringHelper.isEmpty(cache)) {
				result = getResult("Channel_List?cid=", "290");
			} else {
				result = stringToGson(cache, new TypeToken<ArrayList<Channel>>() {
				}.getType());
				saveChannel();
			}
			// Stored even when null, as after a failed fetch.
			SystemManager.getInstance().setChannelBeans(result);
		} else {
			saveChannel();
		}

		return result;
	}

	protected void saveChannel() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result is discarded. The refetch exists only so analysis saves the string;
				// the in-memory beans are not replaced.
				getResult("Channel_List?cid=", "290");
			}
		}).start();
	}

}
