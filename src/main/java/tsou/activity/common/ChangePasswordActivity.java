/*
 * Password change form that reuses the generic form layout, relabelling its two fields as old and
 * new password with hidden input. Sending posts the user id and both passwords through
 * LoginView.PostTask, whose result string comes back to onFinish. Only a result that parses to 1
 * counts as success and closes the screen.
 */
package tsou.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import tsou.activity.Manager;
import tsou.task.Callback;
import tsou.util.StringHelper;
import tsou.view.LoginView;

/**
 * 修改密码：旧密码和新密码，服务器返回 1 即成功
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener, Callback<String> {
	private EditText old;
	private EditText pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form);
		((TextView) findViewById(R.id.header_title)).setText("修改密码");
		old = (EditText) findViewById(R.id.form_title);
		pwd = (EditText) findViewById(R.id.form_content);
		old.setHint("旧密码");
		pwd.setHint("新密码");
		old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		findViewById(R.id.form_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields must be non-empty before any request is made.
		if (StringHelper.isEmpty(old.getText().toString()) || StringHelper.isEmpty(pwd.getText().toString())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Arguments are passed as name, value pairs in turn: uid, old and pwd.
		new LoginView.PostTask(this, "User_Pwd").execute("uid", Manager.getInstance().getUserId_2(), "old",
				old.getText().toString(), "pwd", pwd.getText().toString());
	}

	@Override
	public void onFinish(String result) {
		// Null, non-numeric or any other number parses to something other than 1, so a failed
		// request also shows the wrong-old-password message.
		if (StringHelper.toInteger(result, 0) == 1) {
			Toast.makeText(this, "密码已修改", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "旧密码错误", Toast.LENGTH_SHORT).show();
		}
	}
}
