/*
 * Shows a member-centre menu of five fixed rows, built from parallel background and title arrays.
 * A click either opens an activity, switches to a tab registered under a tag, or logs out. For the
 * comment and favourite rows, FragmentHelper gives the radio button id for a tag, which is checked
 * in the activity's RadioGroup; when there is no id or no group, Helper.toActivity is called with
 * an index instead. Logging out clears the login flag and then goes to tab "c" or to activity
 * index 3. onActivityResult finishes the host when request 0 returns without RESULT_OK.
 */
package tsou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.activity.common.ChangePasswordActivity;
import tsou.activity.common.MyInfoActivity;
import tsou.adapter.MySimpleAdapter;
import tsou.util.SystemManager;
import tsou.view.MyFragmentTabHost;

/**
 * 会员中心，自定listview样式
 */
public class MemberCenterFragment extends MyFragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_member_setting, container, false);
		initView(v);
		return v;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);

		ListView lv = (ListView) v.findViewById(android.R.id.list);
		lv.setAdapter(new MemberCenterAdapter(getActivity()));
		lv.setOnItemClickListener(this);
		
		((TextView) v.findViewById(R.id.header_title)).setText("会员中心");
	}
	
	class MemberCenterAdapter extends MySimpleAdapter {
		/**
		 * backgrounds and titles are indexed together and getCount uses backgrounds.length, so
		 * both arrays must keep the same length; the first and last rows get their own drawables
		 * while the middle rows share one.
		 */
		int[] backgrounds = new int[] {R.drawable.bg_moresq_a1, R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a3 };
		String[] titles =  new String[] {"我的资料","我的评论","我的收藏","修改密码","注销"};
		
		@Override
		protected int getResource() {
			return R.layout.member_center_item;
		}
		@Override
		protected Object createViewHolder(View v) {
			// The holder is the TextView itself, and getView reads it back with getTag.
			return v.findViewById(R.id.text);
		}

		public MemberCenterAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return backgrounds.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = bindView(convertView, parent);
			v.setBackgroundResource(backgrounds[position]);

			TextView viewHolder = (TextView) v.getTag();
			viewHolder.setText(titles[position]);
			return v;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//切换页面或跳转
		// Positions match the titles array: 0 info, 1 comments, 2 favourites, 3 password, 4
		// logout.
		int rbid;
		switch (position) {
		case 0://我的信息
			Intent intent = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(intent);
			break;
		case 1://我的评论，直接切换到已注册了的"f"标记，没有标记时直接启动对应activity，对应下面2个案例一样
			rbid = FragmentHelper.getIdForTag("f");
			// An id of 0 means no radio button is registered for the tag, so the matching activity
			// is opened directly.
			if(rbid == 0){
				Helper.toActivity(getActivity(), 0);
				break;
			}
			// Checking the radio button switches tabs through the group's own listener; a missing
			// group falls back to the activity.
			RadioGroup rg = (RadioGroup) getActivity().findViewById(R.id.rg);
			if(rg != null){
				rg.check(rbid);
			}else{
				Helper.toActivity(getActivity(), 0);
			}
			break;
		case 2://我的收藏
			rbid = FragmentHelper.getIdForTag("d");
			if(rbid == 0){
				Helper.toActivity(getActivity(), 1);
				break;
			}
			RadioGroup rg1 = (RadioGroup) getActivity().findViewById(R.id.rg);
			if(rg1 != null){
				rg1.check(rbid);
			}else{
				Helper.toActivity(getActivity(), 1);
			}
			break;
		case 3://修改密码
			intent = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case 4://注销
			// The login flag is cleared before navigating, so the tab or activity opened next sees
			// the logged-out state.
			SystemManager.getInstance().setLogined(false);
			MyFragmentTabHost mTabHost = (MyFragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
			if (mTabHost != null) {
				FragmentHelper.toTag(mTabHost, "c");
			}else{
				Helper.toActivity(getActivity(), 3);
				getActivity().finish();
			}
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled; any other result code, including a cancel, finishes the
		// host activity.
		if(requestCode == 0 && resultCode != Activity.RESULT_OK){//未成功返回时结束Activity
			if(getActivity() != null)
				getActivity().finish();
		}
	}
}
