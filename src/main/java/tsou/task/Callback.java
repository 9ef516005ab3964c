/*
 * Single-method receiver for a finished task's result, which may be null on failure, as in
 * GetIconTask.
 */
package tsou.task;

/**
 * 任务完成后的回调
 */
public interface Callback<T> {
	void onFinish(T t);
}
