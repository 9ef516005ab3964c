/*
 * Loads the main advertisement list from SystemManager's in-memory list, then its cached JSON
 * string, then the network. Whenever memory or the cache supplies the data, a background thread
 * refetches it so analysis can refresh the stored string.
 */
package tsou.task;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import tsou.bean.Advertisement;
import tsou.util.StringHelper;
import tsou.util.SystemManager;

public class GetMainAdvertTask extends BaseTask<ArrayList<Advertisement>> {
	ArrayList<Advertisement> result;

	public GetMainAdvertTask(Callback<ArrayList<Advertisement>> call) {
		super(call);
	}

	@Override
	protected ArrayList<Advertisement> doInBackground(String... params) {
		result = SystemManager.getInstance().getAdvertisements();

		if (result == null || result.isEmpty()) {
			String cache = SystemManager.getInstance().getAdvString();
			if (StringHelper.isEmpty(cache)) {
				result = getResult("Adv_List?cid=", "290");
			} else {
				result = stringToGson(cache,
						new TypeToken<ArrayList<Advertisement>>() {
						}.getType());
				saveAdvertisementBeans();
			}
			// Stored even when null, so a failed fetch leaves null in memory.
			SystemManager.getInstance().setAdvertisements(result);
		} else {
			saveAdvertisementBeans();
		}
		
		return result;
	}

	private void saveAdvertisementBeans() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The result is ignored; this runs only for the side effect of analysis saving
				// fresh JSON.
				getResult("Adv_List?cid=", "290");
			}
		}).start();
	}

	@Override
	protected ArrayList<Advertisement> analysis(String text) {
		ArrayList<Advertisement> result = stringToGson(text,
				new TypeToken<ArrayList<Advertisement>>() {
				}.getType());
		// An empty or unparsable response leaves the earlier cached string in place.
		if (result != null && !result.isEmpty()) {
			SystemManager.getInstance().saveAdvString(text);
		}
		return result;
	}
}
