/*
 * Registration form built like LoginView: it refuses empty fields, posts name and pwd as the
 * User_Reg action through LoginView.PostTask, and counts only a reply of exactly 1 as success. On
 * success it passes the typed name and password to the FinishListener, which lets a login form be
 * filled in ahead. On any other reply it shows a failure toast and stores nothing.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import tsou.task.Callback;
import tsou.util.StringHelper;

/**
 * 注册表单：服务器返回 1 即注册成功
 */
public class RegisterView extends LinearLayout implements View.OnClickListener, Callback<String> {
	private FinishListener listener;
	private EditText name;
	private EditText pwd;

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		name = (EditText) findViewById(R.id.reg_name);
		pwd = (EditText) findViewById(R.id.reg_pwd);
		findViewById(R.id.reg_btn).setOnClickListener(this);
	}

	public void setFinishListener(FinishListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (StringHelper.isEmpty(name.getText().toString()) || StringHelper.isEmpty(pwd.getText().toString())) {
			Toast.makeText(getContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		new LoginView.PostTask(this, "User_Reg").execute("name", name.getText().toString(), "pwd", pwd.getText().toString());
	}

	@Override
	public void onFinish(String result) {
		// Replies of 2, 0 or unparsable text all fail; only a parsed 1 succeeds.
		if (StringHelper.toInteger(result, 0) == 1) {
			if (listener != null) {
				listener.finishRegister(name.getText().toString(), pwd.getText().toString());
			}
		} else {
			Toast.makeText(getContext(), "注册失败", Toast.LENGTH_SHORT).show();
		}
	}

	public interface FinishListener {
		void finishRegister(String userName, String passWord);
	}
}
