package tsou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chaozhou.tsou.activity.R;

import tsou.AppTestBase;
import tsou.activity.MainActivity;
import tsou.view.MyFragmentTabHost;

/**
 * Exercises the map tab: setUp checks tab j and waits until the MapFragment has its item overlay
 * and the first company query's progress dialog has closed. Positions are fed straight to the
 * location client's listener, and searches go through the search field and button. The overlay
 * items' snippets give the listed company names. Tests cover centring, narrowing and refused
 * searches, the company popup, and the route path when no maps app resolves.
 */
public class MapTest extends AppTestBase {
	private MainActivity main;
	private MapFragment map;

	@Before
	public void mapTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(android.R.id.list) != null);
		((RadioGroup) main.findViewById(R.id.rg)).check(R.id.tab_j);
		// The fragment is found by its tab tag; the overlay exists once the map is set up.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("j") != null && map().mItemOverlay != null);
		map = map();
		companies();
	}

	private MapFragment map() {
		return (MapFragment) main.getSupportFragmentManager().findFragmentByTag("j");
	}

	/**
	 * Builds a location by hand and calls the client's listener directly instead of waiting for a
	 * real fix.
	 */
	private void locate(double lat, double lng) {
		BDLocation location = new BDLocation();
		location.setLatitude(lat);
		location.setLongitude(lng);
		map.mLocClient.getListener().onReceiveLocation(location);
	}

	/** The overlay's company titles once the query has answered. */
	private String companies() {
		// Each query shows a dialog, and its closing marks the answer as in.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < map.mItemOverlay.size(); i++) {
			sb.append(map.mItemOverlay.getItem(i).getSnippet()).append(' ');
		}
		return sb.toString();
	}

	private void search(String word) {
		((EditText) main.findViewById(R.id.search_ex)).setText(word);
		main.findViewById(R.id.search_tb).performClick();
	}

	@Test
	public void aHandedInPositionCentresOnceAndFindsTheCompaniesNearIt() {
		// Only the first fix centres the map: after a second fix at 30,120 the centre latitude
		// stays 23660000 (micro-degrees), while the stored longitude follows the latest fix.
		locate(23.66, 116.62);
		locate(30, 120);
		assertEquals(23660000, map.mMapController.getCenter().getLatitudeE6());
		assertEquals(120.0, MapFragment.mLongitude, 0);
		locate(23.66, 116.62);
		// Returning to tab j recreates the fragment, so the test waits for a new instance.
		FragmentHelper.toTag((MyFragmentTabHost) main.findViewById(android.R.id.tabhost), "j");
		waitFor(() -> map() != map && map().mItemOverlay != null);
		map = map();
		assertEquals("古城茶业公司 江南陶瓷厂 新城木雕坊 老字号饼店 ", companies());
		// The new map is expected centred at 23670000, 116630000, not at the last fix.
		GeoPoint centre = map.mMapController.getCenter();
		assertEquals(23670000, centre.getLatitudeE6());
		assertEquals(116630000, centre.getLongitudeE6());
	}

	@Test
	public void aWordNarrowsTheSearchAndAnEmptyWordOrNoNetworkIsRefused() {
		locate(23.66, 116.62);
		search("茶");
		assertEquals("古城茶业公司 ", companies());
		// An empty word is refused with the search hint as a toast.
		search("");
		assertEquals(main.getString(R.string.main_search_hint), ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the search is refused with the no-network message.
		shadowOf(cm).setActiveNetworkInfo(null);
		search("茶");
		assertEquals(main.getString(R.string.waiting_no_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTappedCompanyShowsItsPopupWithDetailsAndRoute() {
		locate(23.66, 116.62);
		search("陶瓷");
		assertEquals("江南陶瓷厂 ", companies());
		// Tapping item 0 opens its popup with name, address and both buttons.
		map.mItemOverlay.onTap(0);
		View pop = (View) main.findViewById(R.id.pop_title).getParent();
		assertEquals("江南陶瓷厂\n江南路8号\n详情\n路线\n", texts(pop));
		main.findViewById(R.id.pop_details).performClick();
		assertEquals("http://app.example/MobiSoft/Company_Page?id=62", url(next(main).getWindow().getDecorView()));
		main.findViewById(R.id.pop_route).performClick();
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		// The route data holds the last fix as start and the company as destination.
		assertTrue(route.getDataString(), route.getDataString().contains("&saddr=23.66,116.62&daddr=23.68,116.64"));
		// A tap off the items hides the popup as INVISIBLE, not GONE.
		map.mItemOverlay.onTap(null, map.mMapView);
		assertEquals(View.INVISIBLE, pop.getVisibility());
	}

	@Test
	public void withoutTheMapsAppItsApkIsDownloadedAndInstalled() {
		locate(23.66, 116.62);
		search("木雕");
		companies();
		// With activity checks on, an intent nothing resolves fails, so the route button finds no
		// maps app and shows a dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		map.mItemOverlay.onTap(0);
		main.findViewById(R.id.pop_route).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Turned off again so the install intent can be recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "20120425170147_56585.apk");
		// The file is written to external storage before an install intent with the
		// package-archive type is started for it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
