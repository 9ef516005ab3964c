/*
 * Serializable advertisement record with a title and a logo field.
 */
package tsou.bean;

import java.io.Serializable;

public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String logo;
}
