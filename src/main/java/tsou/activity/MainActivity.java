/*
 * Main screen: sets up the tab host, listens to the bottom radio group and starts a channel task
 * on create. When the task returns, the channels become the children of a home channel and all
 * tabs are added, so the host has no tabs until then. Checking a radio button maps its id to a tab
 * tag and switches the host to it.
 */
package tsou.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import chaozhou.tsou.activity.R;

import java.util.ArrayList;

import tsou.bean.Channel;
import tsou.fragment.FragmentHelper;
import tsou.task.Callback;
import tsou.task.GetChannelTask;
import tsou.view.MyFragmentTabHost;

/**
 * 主界面：底部单选按钮切换各个页面，顶级频道到达后加入页面
 */
public class MainActivity extends FragmentActivity implements Callback<ArrayList<Channel>>, RadioGroup.OnCheckedChangeListener {
	private MyFragmentTabHost mTabHost;
	private GetChannelTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getSupportFragmentManager());
		((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
		task = new GetChannelTask(this);
		task.execute();
	}

	@Override
	public void onFinish(ArrayList<Channel> channels) {
		Channel home = new Channel();
		home.title = "首页";
		// A null result from a failed request still adds the tabs, with a home channel that has no
		// children.
		home.son = channels == null ? new ArrayList<Channel>() : channels;
		FragmentHelper.addTabs(mTabHost, home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String tag = FragmentHelper.getTagForId(checkedId);
		// Ids with no tag and the tab already shown are skipped, so re-checking the same button
		// does not switch again.
		if (tag != null && !tag.equals(mTabHost.getCurrentTabTag())) {
			mTabHost.setCurrentTabByTag(tag);
		}
	}

	@Override
	protected void onDestroy() {
		// Closing drops the task's callback, so onFinish never runs on a destroyed activity.
		task.close();
		super.onDestroy();
	}
}
