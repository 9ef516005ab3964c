/*
 * Hosts a login view and a register view in one layout, with a header button that swaps which one
 * is visible. The header title and button label are always derived from sub_login's visibility. A
 * tab tag read from the arguments in onAttach decides where a successful login goes: back to that
 * tab in the activity's tab host, or RESULT_OK and finishing the activity. After a registration,
 * the login view is pre-filled with the new credentials and the fragment flips back to login mode.
 */
package tsou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.view.LoginView;
import tsou.view.MyFragmentTabHost;
import tsou.view.RegisterView;

/**
 * 登录页
 */
public class LoginFragment extends MyFragment implements View.OnClickListener, LoginView.FinishListener,RegisterView.FinishListener {
	private Button extra;//转换按钮
	private LoginView sub_login;//登录视图
	private RegisterView sub_register;//注册视图
	/**
	 * Null when no arguments were passed, which makes finishLogin finish the activity instead of
	 * switching tabs.
	 */
	String tag;
	private TextView title;//标题

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if(bundle != null){
			tag = bundle.getString("tag");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_login, container, false);
		initView(v);
		return v;
	}

	@Override
	protected void initView(View v) {
		sub_login = (LoginView) v.findViewById(R.id.sub_login);
		sub_login.setFinishListener(this);

		sub_register = (RegisterView) v.findViewById(R.id.sub_register);
		sub_register.setFinishListener(this);
		
		title = (TextView) v.findViewById(R.id.header_title);
		extra = (Button) v.findViewById(R.id.header_btn_extra);
		extra.setOnClickListener(this);
		
		// Must run after title and extra are assigned; the initial mode comes from the layout's
		// initial visibility of sub_login.
		updateStatus();
		super.initView(v);
	}
	
	private void updateStatus() {
		// Visible login view means login mode, so the title reads 登录 and the button offers the
		// other mode, 注册; hidden means the reverse.
		boolean isLogin = sub_login.getVisibility() == View.VISIBLE;
		title.setText(isLogin ? "登录" : "注册");
		extra.setText(isLogin ? "注册" : "登录");
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so finishRegister can call this with null. Example: login
		// visible, so login becomes GONE, register VISIBLE, then updateStatus relabels the header.
		boolean isLogin = sub_login.getVisibility() == View.VISIBLE;
		sub_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		sub_register.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		updateStatus();
	}

	@Override
	public void finishLogin() {//由登录按钮触发登录后事件
		Activity activity=getActivity();
		if(activity!=null){
			MyFragmentTabHost mTabHost = (MyFragmentTabHost) getActivity().findViewById(android.R.id.tabhost);//当前不是由登录导航页进入会为空
			// Both a tab host in the activity and a tag from the arguments are needed to return to
			// a tab.
			if (mTabHost != null && tag != null) {//进入该页是由底部导航页跳转而来的，需要回到之前的视图
				FragmentHelper.toTag(mTabHost, tag);
			}else{//当前不是由登录导航页进入的，回到上个页面
			System.out.println("-------------getActivity().setResult(Activity.RESULT_OK);-----------");

				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}

	@Override
	public void finishRegister(String userName, String passWord) {
		// flush hands the new credentials to the login view; onClick then toggles visibility, and
		// since registration finishes from the register view, login is shown again.
		sub_login.flush(userName, passWord);
		onClick(null);
	}

}
