/*
 * Base for content that opens a details page; Skip.toDetails reads its id and title to build the
 * link.
 */
package tsou.bean;

import java.io.Serializable;

/**
 * 可打开详情的内容：编号和标题
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
