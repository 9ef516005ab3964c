/*
 * Channel node read from the server. type selects the screen or list in Skip, chid and typeid key
 * the list request, content holds a link view's address, and son holds the child channels.
 */
package tsou.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道，type 决定打开的页面或内容列表
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String chid;
	public String title;
	public String type;
	public String typeid;
	public String content;
	public String logo;
	public ArrayList<Channel> son;

	public String getChid() {
		return chid;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
