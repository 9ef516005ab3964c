/*
 * Hot keyword with its click count, both kept as strings as parsed.
 */
package tsou.bean;

import java.io.Serializable;

/**
 * 热门关键字及其点击数
 */
public class GrabbleHoodBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String str;
	public String click;

	public String getStr() {
		return str;
	}

	public String getClick() {
		return click;
	}
}
