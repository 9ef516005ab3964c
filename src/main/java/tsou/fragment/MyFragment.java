/*
 * Base fragment whose initView shows the header back button when setBack(true) was called before
 * the view was built; the subclasses shown call super.initView first.
 */
package tsou.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import chaozhou.tsou.activity.R;

public class MyFragment extends Fragment {
	protected boolean isHasBack;

	public void setBack(boolean isHasBack) {
		this.isHasBack = isHasBack;
	}

	protected void initView(View v) {
		if (isHasBack) {
			v.findViewById(R.id.header_btn_back).setVisibility(View.VISIBLE);
		}
	}
}
