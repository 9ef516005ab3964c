/*
 * Needs form: the blog form, but posted with the type taken from the typeid extra.
 */
package tsou.activity.common;

/**
 * 发布需求：类型为频道的 typeid
 */
public class NeedsActivity extends ReportBlogActivity {

	@Override
	protected String getType() {
		return getIntent().getStringExtra("typeid");
	}
}
