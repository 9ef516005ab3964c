/*
 * Shows a titled web-style page in a LinkView. When the fragment was given arguments, the Channel
 * stored under "body" supplies the header title and the content to load; otherwise a fixed title
 * and a help page built from the default id are used. onCreateView inflates the layout and passes
 * it to initView, which runs the parent setup first.
 */
package tsou.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.Channel;
import tsou.view.LinkView;

public class LinkFragment extends MyFragment {
	/**
	 * Used only by the no-arguments branch of initView below.
	 */
	public static final String id = "385";//默认显示段ID
	public static final String title = "联系我们";//默认显示标题

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_link, container, false);
		initView(v);
		return v;
	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		
		LinkView lv = (LinkView) v.findViewById(R.id.web);
		// Any arguments bundle is taken to hold a Channel under "body"; its content string is
		// passed to LinkView.load unchanged.
		if(getArguments() != null){//获取Channel构造视图，显示服务器内容
			Channel body = (Channel) getArguments().getSerializable("body");
			TextView tv = (TextView) v.findViewById(R.id.header_title);
			tv.setText(body.getTitle());
			lv.load(body.content);
		}else{//默认显示
			((TextView) v.findViewById(R.id.header_title)).setText(title);
			lv.load("http://app.example/MobiSoft/Help_Page?id="+id);//默认显示段ID 
		}
	}

}
