/*
 * News entry adding des, logo and regtime to the id and title.
 */
package tsou.bean;

public class NewsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String des;
	public String logo;
	public String regtime;

	public String getDes() {
		return des;
	}
}
