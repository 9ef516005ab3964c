/*
 * Reuses the blog form for feedback. It sets the title and id extras before the parent reads them,
 * then hides the title field.
 */
package tsou.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 意见反馈：只填内容
 */
public class FeedbackActivity extends ReportBlogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, which reads the title extra for the header.
		Intent intent = getIntent();
		intent.putExtra("title", "意见反馈");
		intent.putExtra("id", "0");
		super.onCreate(savedInstanceState);
		// The hidden title keeps a fixed text so the parent's non-empty check on it passes.
		title.setText("意见反馈");
		title.setVisibility(View.GONE);
	}

	@Override
	protected String getType() {
		return "feedback";
	}
}
