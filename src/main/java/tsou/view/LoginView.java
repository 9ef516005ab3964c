/*
 * Login form: it refuses empty fields, posts name and pwd as the User_Login action on a background
 * task, and reads a positive integer reply as the user's id. On success the id and typed name go
 * to SystemManager and the optional FinishListener is told. Any other reply shows an error toast.
 * The nested PostTask turns alternating name/value arguments into a form post and is shared with
 * RegisterView.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import chaozhou.tsou.activity.R;

import tsou.task.Callback;
import tsou.task.Task;
import tsou.util.NetManager;
import tsou.util.StringHelper;
import tsou.util.SystemManager;

/**
 * 登录表单：服务器返回用户编号（大于 0）即登录成功
 */
public class LoginView extends LinearLayout implements View.OnClickListener, Callback<String> {
	private FinishListener listener;
	private EditText name;
	private EditText pwd;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The fields are looked up only after inflation, so flush and onClick rely on the inflated
		// layout holding these ids.
		super.onFinishInflate();
		name = (EditText) findViewById(R.id.login_name);
		pwd = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	public void setFinishListener(FinishListener listener) {
		this.listener = listener;
	}

	public void flush(String userName, String passWord) {
		name.setText(userName);
		pwd.setText(passWord);
	}

	@Override
	public void onClick(View v) {
		if (StringHelper.isEmpty(name.getText().toString()) || StringHelper.isEmpty(pwd.getText().toString())) {
			Toast.makeText(getContext(), "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		new PostTask(this, "User_Login").execute("name", name.getText().toString(), "pwd", pwd.getText().toString());
	}

	@Override
	public void onFinish(String result) {
		// A reply parsed as 12 logs in user 12; a reply that toInteger turns into 0 or less,
		// including its fallback of 0, is refused. The stored id is the trimmed reply text.
		if (StringHelper.toInteger(result, 0) > 0) {
			SystemManager.getInstance().setLogined(result.trim(), name.getText().toString());
			if (listener != null) {
				listener.finishLogin();
			}
		} else {
			Toast.makeText(getContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
		}
	}

	public interface FinishListener {
		void finishLogin();
	}

	/**
	 * 以表单提交成对的参数，返回服务器的回答
	 */
	public static class PostTask extends Task<String, String> {
		private final String action;

		public PostTask(Callback<String> call, String action) {
			super(call);
			this.action = action;
		}

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> post = new ArrayList<NameValuePair>();
			// Takes arguments two at a time, so ("name", "a", "pwd") posts only name=a and drops
			// the unpaired last one.
			for (int i = 0; i + 1 < params.length; i += 2) {
				post.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			// The action name is appended to the service base address, and the reply text becomes
			// the task's result.
			return NetManager.getInstance().postData("http://app-host.example/service/" + action, post);
		}
	}
}
