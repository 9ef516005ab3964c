/*
 * Share page: inflates its layout, sets the header and wires the share button. A click sends the
 * share text from resources as plain text through the system chooser, titled like the header.
 */
package tsou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

/**
 * 软件分享：用系统的分享菜单发送应用名称和下载地址
 */
public class ShareFragment extends MyFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_share, container, false);
		// initView is called here by hand, right after inflating, since the fragment's view is not
		// yet attached.
		initView(v);
		return v;
	}

	@Override
	protected void initView(View v) {
		// The base setup runs before the header text and click listener are set.
		super.initView(v);
		((TextView) v.findViewById(R.id.header_title)).setText("软件分享");
		v.findViewById(R.id.share_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		// The chooser makes the user pick a target each time.
		startActivity(Intent.createChooser(intent, "软件分享"));
	}
}
