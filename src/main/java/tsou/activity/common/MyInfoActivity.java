/*
 * Shows the stored user name and number in one padded text view built in code, with no layout
 * file.
 */
package tsou.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.util.SystemManager;

/**
 * 我的资料：登录时保存的用户名和编号
 */
public class MyInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setTextSize(18);
		tv.setPadding(24, 24, 24, 24);
		// Values are read once at creation and are not refreshed later.
		tv.setText("用户名：" + SystemManager.getInstance().getUserName() + "\n用户编号：" + SystemManager.getInstance().getUserId());
		setContentView(tv);
	}
}
