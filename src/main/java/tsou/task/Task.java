/*
 * AsyncTask that hands its result to a callback on the main thread. close cancels the task and
 * drops the callback; the null check keeps onPostExecute from calling a dropped callback.
 */
package tsou.task;

import android.os.AsyncTask;

/**
 * 异步任务，结果交给回调；close 取消任务并丢弃回调
 */
public abstract class Task<P, R> extends AsyncTask<P, Void, R> implements MyCloseable {
	private Callback<R> call;

	public Task(Callback<R> call) {
		this.call = call;
	}

	@Override
	protected void onPostExecute(R result) {
		if (call != null) {
			call.onFinish(result);
		}
	}

	@Override
	public void close() {
		cancel(true);
		call = null;
	}
}
