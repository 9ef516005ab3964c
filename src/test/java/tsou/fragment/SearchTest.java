/*
 * Drives the main activity's search tab under Robolectric. Before each test a fresh MainActivity
 * is set up, switched to the tab, and left until the hot-word list has loaded. One test follows a
 * tapped word through the search box, the result list and a detail page. The other checks that a
 * search with an empty box is refused.
 */
package tsou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import chaozhou.tsou.activity.R;

import tsou.AppTestBase;
import tsou.activity.MainActivity;

public class SearchTest extends AppTestBase {
	private MainActivity main;
	private ListView keys;

	@Before
	public void searchTab() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the waits below.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(android.R.id.list) != null);
		((RadioGroup) main.findViewById(R.id.rg)).check(R.id.tab_h);
		waitFor(() -> main.findViewById(R.id.search_ex) != null);
		listed(main, 13);
		// The list is looked up only after the search tab has filled it, because the home screen
		// also uses android.R.id.list and would be found instead.
		keys = (ListView) main.findViewById(android.R.id.list);
	}

	/**
	 * Builds a fresh row view for the position, with no view to recycle, and returns the resource
	 * id Robolectric recorded for the drawable of its hood_img image; rows 2 and 3 give bg_1 and
	 * bg_2.
	 */
	private int background(int row) {
		ImageView hood = (ImageView) keys.getAdapter().getView(row, null, keys).findViewById(R.id.hood_img);
		return shadowOf(hood.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aTappedHotWordFindsItsNewsAndOpensTheirDetails() {
		// Each text of the row comes out followed by a newline, three of them for the first hot
		// word.
		assertEquals("0\n工夫茶\n120\n", texts(keys.getAdapter().getView(0, null, keys)));
		assertEquals(R.drawable.bg_1, background(2));
		assertEquals(R.drawable.bg_2, background(3));
		// Tapping row 0 copies its word into the search box; the clicked view is null and both
		// position and id are 0.
		keys.performItemClick(null, 0, 0);
		assertEquals("工夫茶", ((EditText) main.findViewById(R.id.search_ex)).getText().toString());
		main.findViewById(R.id.search_tb).performClick();
		Activity results = next(main);
		// Two news items, each a title and a summary line, then the load-more row: three rows in
		// all.
		assertEquals("工夫茶文化展开展\n茶文化展在博物馆举行\n工夫茶冲泡大赛\n百名茶艺师参赛\n加载更多\n", listed(results, 3));
		((ListView) results.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		// The second result opens a detail page whose loaded address carries the news id 13.
		assertEquals("http://app.example/MobiSoft/News_Page?id=13", url(next(results).getWindow().getDecorView()));
	}

	@Test
	public void anEmptyWordIsRefused() {
		// The search box is still empty here, so the tap only shows a toast and starts no screen.
		main.findViewById(R.id.search_tb).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
