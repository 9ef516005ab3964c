package tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import tsou.AppTestBase;
import tsou.util.SystemManager;

/**
 * Checks that the home grid shows the server's channels and nine bottom tabs, then that stopping
 * the server and clearing the in-memory channel list yields the same titles again from the saved
 * channel JSON.
 */
public class MainActivityTest extends AppTestBase {

	private static String homeGrid() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> a.findViewById(android.R.id.list) instanceof GridView);
		assertEquals(9, ((RadioGroup) a.findViewById(chaozhou.tsou.activity.R.id.rg)).getChildCount());
		return items((GridView) a.findViewById(android.R.id.list));
	}

	@Test
	public void startShowsTheServersTopChannelsThenTheCachedOnes() {
		String titles = homeGrid();
		assertTrue(titles, titles.startsWith("本地新闻\n图片新闻\n") && titles.endsWith("关于本地\n"));
		server.stop();
		SystemManager.getInstance().setChannelBeans(null);
		assertEquals(titles, homeGrid());
	}
}
