/*
 * Popup for a company tapped on the map. setCompanyBean fills title and address and keeps the
 * bean; the details button passes it to the MapFragment's details() and any other click passes it
 * to route(). Both setters must run before a click, since onClick uses the fields as they are.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chaozhou.tsou.activity.R;

import tsou.bean.CompanyBean;
import tsou.fragment.MapFragment;

/**
 * 地图上点中企业后弹出的信息框：名称、地址、详情和路线按钮
 */
public class MapPopView extends LinearLayout implements View.OnClickListener {
	private MapFragment mapFragment;
	private CompanyBean bean;

	public MapPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.pop_details).setOnClickListener(this);
		findViewById(R.id.pop_route).setOnClickListener(this);
	}

	public void setMapFragment(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	public void setCompanyBean(CompanyBean bean) {
		this.bean = bean;
		((TextView) findViewById(R.id.pop_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.pop_address)).setText(bean.address);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons get this listener, so anything that is not the details button is
		// the route button.
		if (v.getId() == R.id.pop_details) {
			mapFragment.details(bean);
		} else {
			mapFragment.route(bean);
		}
	}
}
