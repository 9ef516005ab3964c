/*
 * Needs entry: the base id and title plus a regtime string.
 */
package tsou.bean;

public class NeedsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String regtime;

	public String getRegtime() {
		return regtime;
	}
}
