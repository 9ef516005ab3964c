/*
 * Product entry: the id and title plus a logo field.
 */
package tsou.bean;

public class ProductBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String logo;
}
