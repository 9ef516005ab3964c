/*
 * Shows a map with the user's position and company markers nearby. onAttach takes the shared
 * BMapManager, and onCreate starts a location client whose fixes arrive in onReceiveLocation,
 * which updates locData and the static coordinates and centres the map on the first fix. initView
 * sets up the overlays and runs an initial QueryCompanyListTask with an empty keyword; the search
 * button reruns it with the typed keyword. Results reach onFinish, which passes them to
 * MyItemOverlay.flush to place markers; tapping a marker shows a MapPopView that calls back into
 * details or route. Pause and resume are forwarded to the map view, and onDestroy stops location,
 * destroys the map and calls Manager.destory.
 */
package tsou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import tsou.activity.Manager;
import tsou.activity.Skip;
import tsou.bean.CompanyBean;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.DownGoogleMapTask;
import tsou.util.StringHelper;
import tsou.view.MapPopView;

/**
 * 百度地图
 */
public class MapFragment extends MyFragment implements View.OnClickListener, Callback<ArrayList<CompanyBean>>, BDLocationListener{
	/**
	 * Static last-known coordinates, written on every fix and read when building queries and route
	 * requests; they keep their previous value, 0.0 by default, until a fix arrives.
	 */
	public static double mLatitude, mLongitude; 
	/**
	 * Replaced by each onCreateDialog call; onfinishDialog dismisses only the most recent one.
	 */
	private ProgressDialog dialog; 
	BMapManager mBMapManager ;  
	MapController mMapController; 
	MapView mMapView; 
	private MapPopView mapPopView;
	MyLocationOverlay	 myLocationOverlay = null;//定位图层
    LocationClient mLocClient;//百度定位SDK 
    /**
     * The same object is given to myLocationOverlay, and onReceiveLocation mutates its fields in
     * place.
     */
    LocationData	 locData = new LocationData();//构造定位数据 
    /**
     * Set in onPause and cleared in onResume, so no progress dialog is opened while the fragment
     * is not resumed.
     */
    boolean isClose = false;//正要退出程序，忽略操作
    /**
     * Reset in onCreateView so a recreated view is recentred on the next fix.
     */
    boolean isFirst = true;
    MyItemOverlay mItemOverlay;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_map, container, false);
		initView(v);
		isFirst = true;
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBMapManager=Manager.getBMapManager(); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // 定位初始化 
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(this); 
        LocationClientOption option = new LocationClientOption(); 
        option.setOpenGps(true);// 打开gps 
        option.setCoorType("bd09ll");// 设置坐标类型 
        // Requests a new fix every 5000 ms; coordinates are asked for in bd09ll, the type this map
        // uses.
        option.setScanSpan(5000); 
        mLocClient.setLocOption(option); 
        mLocClient.start();
 	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		
		///////////地图设置/////////////////
		mMapView = (MapView) v.findViewById(R.id.mMapView);
		// 添加定位图层
		myLocationOverlay = new MyLocationOverlay(mMapView); 
        // The overlay keeps the locData reference, so later field updates are what it draws.
        myLocationOverlay.setData(locData); 
        mMapView.getOverlays().add(myLocationOverlay);
		mMapView.regMapViewListener(mBMapManager, null);//保存地图状态
		///////////地图设置/////////////////
		mEtSearchWord = (EditText) v.findViewById(R.id.search_ex);
		mEtSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consume = false;
				// && binds tighter than ||, so the key checks apply only to the Enter branch: the
				// IME search action or an Enter key release both trigger the search button's
				// click.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					mBtnSearch.performClick();
					consume = true;
				}
				return consume;
			}
		});
		mBtnSearch = (ImageView) v.findViewById(R.id.search_tb);
		mBtnSearch.setOnClickListener(this);
		
		///////////地图设置/////////////////
		mMapController = mMapView.getController();  
		// Starting zoom level 14; mMapController is kept for the centring calls in
		// onReceiveLocation and flush.
		mMapView.getController().setZoom(14);    
		mMapView.getController().enableClick(true);  
		mMapView.setBuiltInZoomControls(true);
		///////////地图设置/////////////////

		mItemOverlay = new MyItemOverlay(getResources().getDrawable(R.drawable.mark3));
		mMapView.getOverlays().add(mItemOverlay);

		// The initial query sends an empty keyword, so it asks for companies near the current
		// coordinates without filtering by text.
		if(Manager.getInstance().isConnect()){
			onCreateDialog();
			// Argument order is latitude, longitude, keyword, matching params[0..2] in
			// doInBackground.
			new QueryCompanyListTask(this).execute(new String[]{Double.toString(mLatitude),Double.toString(mLongitude),""});
		}
	}

	private EditText mEtSearchWord;
	private ImageView mBtnSearch;
	@Override
	public void onClick(View v) { 
		// Clearing drops every overlay, then only the location and company overlays are added
		// back, in that order.
		if (mMapView.getOverlays() != null) {
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(myLocationOverlay);
			mMapView.getOverlays().add(mItemOverlay);
		}
		String sSearchWord = mEtSearchWord.getText().toString();
		// Unlike the initial query, a manual search with an empty keyword only shows the hint and
		// sends nothing.
		if (StringHelper.isEmpty(sSearchWord)) {
			Toast.makeText(getActivity(), R.string.main_search_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(Manager.getInstance().isConnect()){
			onCreateDialog();
			new QueryCompanyListTask(this).execute(new String[]{Double.toString(mLatitude),Double.toString(mLongitude),sSearchWord});
		}else{
			Toast.makeText(getActivity(), R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public void onPause() { 
		// Flag first, so a dialog request during pausing is ignored.
		isClose = true;
		mMapView.onPause(); 
		super.onPause(); 
	}
 
	@Override
	public void onResume() { 
		isClose = false;
		mMapView.onResume(); 
		super.onResume(); 
	} 
	
	@Override 
	public void onDestroy() {
		// Location updates stop before the map view is destroyed, then the shared manager is
		// handled through Manager.destory before the superclass.
		if (mLocClient != null){ 
			mLocClient.stop(); 
		}
		if (mMapView != null){ 
			mMapView.destroy(); 
		}
		Manager.destory();//销毁管理类
		super.onDestroy();
	}

	@Override
	public void onFinish(ArrayList<CompanyBean> t) {//获取数据后调用
		onfinishDialog();
		if(t != null && !t.isEmpty()){ 
			mItemOverlay.flush(t);
		}
	}
	
	
	/////////////////对话框//////////////////////////
	public void onCreateDialog(){
		if(!isClose){
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	public void onfinishDialog(){
		// Does nothing when no dialog was created or it was already closed.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	/////////////////对话框//////////////////////////
	
	class QueryCompanyListTask extends BaseTask<ArrayList<CompanyBean>> {
		/**
		 * Search radius sent as the km parameter.
		 */
		private static final String SEARCH_DISTANCE_DEFAULT = "10000";

		public QueryCompanyListTask(Callback<ArrayList<CompanyBean>> callback) {
			super(callback);
		}

		@Override
		protected ArrayList<CompanyBean> doInBackground(String... params) {
			// Fragments of the query string are passed interleaved with their values; only the
			// keyword goes through encode, and the page size is fixed at 12.
			return getResult("Company_MapCid?id=", "290", "&km=", SEARCH_DISTANCE_DEFAULT, "&lat=", params[0], "&lng=", params[1],
					"&str=", encode(params[2]), "&size=12");
		}

		@Override
		protected ArrayList<CompanyBean> analysis(String text) {
			// TypeToken carries the generic list type so the JSON array becomes
			// ArrayList<CompanyBean>.
			return stringToGson(text, new TypeToken<ArrayList<CompanyBean>>(){}.getType());
		}
	}
 
	/////////////////定位//////////////////////////
 	@Override
	public void onReceiveLocation(BDLocation location) { 
		// A null fix is ignored and leaves all coordinates unchanged.
		if (location == null) 
			return ;
		locData.latitude = location.getLatitude();//位置更改
		locData.longitude = location.getLongitude();
		//如果不显示定位精度圈，将accuracy赋值为0即可 
		locData.accuracy = location.getRadius(); 
		// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添 加方向信息。
		locData.direction = location.getDerect();
		// The static copies are updated on every fix, whether or not a connection is available.
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		//更新定位数据 
		if(Manager.getInstance().isConnect() && isFirst){
			isFirst = false;
			myLocationOverlay.setData(locData);
			GeoPoint pt1 = new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6)); 
			mMapController.setCenter(pt1);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
	/////////////////定位//////////////////////////
	
 
	/////////////////百度地图相关设置//////////////////////////
	/**
	 * 提供与地图匹配的自定义 Overlay 管理
	 */
	class MyItemOverlay extends ItemizedOverlay<OverlayItem>{
		/**
		 * Kept in the same order as the added items, so the tap index i selects the matching bean.
		 */
		private ArrayList<CompanyBean> mCompanyBeans;
		public MyItemOverlay(Drawable marker){
			super(marker, mMapView);
		} 
		public void flush(ArrayList<CompanyBean> dataList){
			try {
				// Any failure while removing old items is ignored so the new list is still drawn.
				removeAll();
			} catch (Exception e) {
			}
			if(dataList != null){
				mCompanyBeans = dataList;
				GeoPoint pt = null;
				for(int i=0;i<dataList.size();i++){
					// Latitude and longitude arrive as strings and are parsed with Double.valueOf;
					// a non-numeric value throws out of flush.
					pt = new GeoPoint((int)(Double.valueOf(dataList.get(i).getMaplat())*1e6), (int)(Double.valueOf(dataList.get(i).getMaplng())*1e6));
					addItem(new OverlayItem(pt, "", dataList.get(i).getTitle()));
				}
				// Centres on the last item added, skipped for an empty list or a zero latitude.
				if(pt != null && pt.getLatitudeE6() != 0)
					mMapController.setCenter(pt);
			}
			// Refreshes even for a null list so the removal of old markers is shown.
			mMapView.refresh();
		}

		@Override 
		protected boolean onTap(int i) {
			GeoPoint point = getItem(i).getPoint();
			// The popup is inflated once and reused for every later tap.
			if(mapPopView == null){//创建响应View
	    		mapPopView = (MapPopView)LayoutInflater.from(getActivity()).inflate(R.layout.map_popview, mMapView,false);
	    		mapPopView.setMapFragment(MapFragment.this);
	    		mMapView.addView(mapPopView);
			}
			mapPopView.setCompanyBean(mCompanyBeans.get(i));
    		// Anchors the popup's bottom centre on the tapped marker's point.
    		mMapView.updateViewLayout(mapPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point,
    				MapView.LayoutParams.BOTTOM_CENTER));
    		mapPopView.setVisibility(View.VISIBLE);
			mMapController.animateTo(point);
			return super.onTap(i); 
		} 
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Any tap on the map hides the popup; the result of the super call is discarded and
			// false is always returned.
			if (mapPopView != null) 
				mapPopView.setVisibility(View.INVISIBLE);
			super.onTap(pt,mapView);
			return false;
		}
	}

	/////////////////百度地图相关设置//////////////////////////

	//地图响应事件
	public void details(CompanyBean data) {
		// Opens the details page for the bean with the "company" type.
		Skip.toDetails(getActivity(), data, "company");
	}
	public void route(CompanyBean data) {
		if(Manager.getInstance().isConnect()){
			double lat, lng;
			// Builds a directions request from the static current coordinates to the company,
			// aimed at the maps app by class name; if starting it throws, the user is offered a
			// download, and on a true result the downloaded package is installed.
			lat = Double.valueOf(data.getMaplat());
			lng = Double.valueOf(data.getMaplng());
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"+ "&saddr="+mLatitude+","+mLongitude+"&daddr="+lat+","+lng+"&hl=zh"));
				intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
				startActivity(intent);
			} catch (Exception e) { 
				new AlertDialog.Builder(getActivity()).setTitle("下载提示").setMessage("是否下载Google纵横").setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog ,int whichButton) {
						onCreateDialog();
						new DownGoogleMapTask(new Callback<Boolean>(){
							@Override
							public void onFinish(Boolean t) {
								onfinishDialog();
								if(t != null && t){
									GoogleNewApk();
								}
							}
						}).execute();
					}
				}).setNeutralButton(getString(R.string.no),null).show();
			}
		}else{
			Toast.makeText(getActivity(), R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void GoogleNewApk(){
		Intent intent = new Intent();	
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);	
		// Opens the package named DownGoogleMapTask.APK_NAME from the root of external storage
		// with the package installer; NEW_TASK puts the installer in its own task.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), DownGoogleMapTask.APK_NAME)),
						"application/vnd.android.package-archive"); 
		startActivity(intent);
	}
	
}
