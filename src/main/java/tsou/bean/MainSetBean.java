/*
 * Content bean that adds nothing to BaseBean's id and title.
 */
package tsou.bean;

public class MainSetBean extends BaseBean {
	private static final long serialVersionUID = 1L;
}
