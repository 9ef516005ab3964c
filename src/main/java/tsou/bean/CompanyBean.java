/*
 * Company entry with contact fields and map coordinates kept as strings, read through getMaplat
 * and getMaplng.
 */
package tsou.bean;

public class CompanyBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String logo;
	public String tel;
	public String address;
	public String des;
	public String maplat;
	public String maplng;

	public String getMaplat() {
		return maplat;
	}

	public String getMaplng() {
		return maplng;
	}
}
