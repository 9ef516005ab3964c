/*
 * Shared close hook, so a screen can release a task or an adapter without knowing which it holds.
 */
package tsou.task;

/**
 * 可关闭的对象：任务、适配器等
 */
public interface MyCloseable {
	void close();
}
