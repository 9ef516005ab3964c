/*
 * Generic posting form with a header from the title extra, title and content fields, and a send
 * button that starts a ReportTask. Subclasses change only getType and the labels. The returned
 * count decides success.
 */
package tsou.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import tsou.task.Callback;
import tsou.task.ReportTask;
import tsou.util.StringHelper;

/**
 * 发布博文：标题和内容，发布成功后返回 RESULT_OK
 */
public class ReportBlogActivity extends Activity implements View.OnClickListener, Callback<Integer> {
	protected EditText title;
	protected EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form);
		((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
		title = (EditText) findViewById(R.id.form_title);
		content = (EditText) findViewById(R.id.form_content);
		findViewById(R.id.form_send).setOnClickListener(this);
	}

	/**
	 * Subclasses override this to post a different type; the id always comes from the intent.
	 */
	protected String getType() {
		return "blog";
	}

	@Override
	public void onClick(View v) {
		String t = title.getText().toString();
		String c = content.getText().toString();
		if (StringHelper.isEmpty(t) || StringHelper.isEmpty(c)) {
			Toast.makeText(this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Parameters in order are the type, the target id from the extra, the title, the content
		// and an empty last value.
		new ReportTask(this).execute(getType(), getIntent().getStringExtra("id"), t, c, "");
	}

	@Override
	public void onFinish(Integer result) {
		// Any positive count is success; null, zero or less keep the form open so the user can try
		// again.
		if (result != null && result > 0) {
			Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
		}
	}
}
