/*
 * Hosts one page chosen by Helper: it reads the index and argument bundle from the intent and adds
 * that fragment as the whole content.
 */
package tsou.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import tsou.fragment.Helper;

/**
 * 显示 Helper 的一个页面，返回按钮结束本页
 */
public class HelperActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation, because after a restore the fragment manager brings the fragment
		// back itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, Helper.getFragment(getIntent().getIntExtra("index", 0), getIntent().getBundleExtra("args")))
					.commit();
		}
	}

	/**
	 * Click target of the back button; ends this page.
	 */
	public void back(View v) {
		finish();
	}
}
