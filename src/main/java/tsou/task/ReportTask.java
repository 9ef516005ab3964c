/*
 * Posts one report entry as form fields to the DisAll_Add service and turns the text response into
 * an Integer.
 */
package tsou.task;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.activity.Manager;
import tsou.util.NetManager;
import tsou.util.StringHelper;

public class ReportTask extends Task<String, Integer> {
	public ReportTask(Callback<Integer> call) {
		super(call);
	}

	@Override
	protected Integer doInBackground(String... params) {
		List<NameValuePair> post = new ArrayList<NameValuePair>();
		post.add(new BasicNameValuePair("obj.type", params[0]));
		post.add(new BasicNameValuePair("obj.linkid", params[1]));
		post.add(new BasicNameValuePair("obj.title", params[2]));
		post.add(new BasicNameValuePair("obj.content", params[3]));
		post.add(new BasicNameValuePair("obj.uid", Manager.getInstance().getUserId_2()));
		post.add(new BasicNameValuePair("obj.cid", "290"));
		post.add(new BasicNameValuePair("obj.score", "0"));
		post.add(new BasicNameValuePair("obj.logo", params[4]));
		String result = NetManager.getInstance().postData("http://app-host.example/service/" + "DisAll_Add", post);
		// The response is converted with 0 passed as the fallback value.
		return StringHelper.toInteger(result, 0);
	}
}
