package tsou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import chaozhou.tsou.activity.R;

import tsou.AppTestBase;
import tsou.activity.MainActivity;
import tsou.activity.Skip;
import tsou.bean.Advertisement;
import tsou.bean.Channel;
import tsou.task.GetChannelsByIdTask;
import tsou.task.GetMainAdvertTask;
import tsou.util.SystemManager;
import tsou.widget.listview.XListView;

/**
 * Drives the channel screens: each test opens MainActivity and waits for its list to be a
 * GridView. It then taps grid positions and launches whatever activity the tap started. Positions
 * 9 to 12 reach the list, grid, top-tab and web-page channel types, and other tests build
 * XListViews directly through Skip.initView for each content type. Counts from an XListView always
 * include its footer row.
 */
public class ChannelScreensTest extends AppTestBase {
	private MainActivity main;

	@Before
	public void home() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(android.R.id.list) instanceof GridView);
	}

	/** Taps the home grid's channel at position and opens the screen it asks for. */
	private Activity tap(int position) {
		((GridView) main.findViewById(android.R.id.list)).performItemClick(null, position, position);
		return next(main);
	}

	@Test
	public void eachChannelTypeOpensItsScreenWithABackButton() {
		// Position 9 opens a two-channel list whose back button finishes the screen.
		Activity list = tap(9);
		assertEquals("本地新闻\n市民博客\n", listed(list, 2));
		list.findViewById(R.id.header_btn_back).performClick();
		assertTrue(list.isFinishing());
		Activity grid = tap(10);
		assertEquals("图片新闻\n企业名录\n", listed(grid, 2));
		assertEquals(View.VISIBLE, grid.findViewById(R.id.header_btn_back).getVisibility());
		// Position 11 opens a tabbed screen; its header title plus three radio tabs read as four
		// lines.
		Activity top = tap(11);
		waitFor(() -> ((RadioGroup) top.findViewById(R.id.radioGroupTab)).getChildCount() == 3);
		assertEquals("综合频道\n本地新闻\n市民博客\n供求信息\n", texts(top.findViewById(R.id.header_title)) + texts(top.findViewById(R.id.radioGroupTab)));
		// Thirteen rows are a first page of twelve items plus the footer, each item giving a title
		// and a summary line.
		assertTrue(listed(tap(0), 13).startsWith("古城旅游节开幕\n旅游节今天开幕\n工夫茶文化展开展\n"));
		assertEquals("http://app.example/MobiSoft/Help_Page?id=386", url(tap(12).getWindow().getDecorView()));
	}

	@Test
	public void aListPagesByTwelveAndARowOpensItsDetails() {
		Activity news = tap(0);
		listed(news, 13);
		XListView list = (XListView) news.findViewById(android.R.id.list);
		// Calling onClick stands for a footer tap; the next page adds two items, giving 12 + 2 + 1
		// = 15 rows.
		list.onClick(list);
		assertTrue(listed(news, 15).endsWith("工夫茶冲泡大赛\n百名茶艺师参赛\n江边公园开放\n公园免费开放\n加载更多\n"));
		// Position 1 opens the second item's detail page.
		list.performItemClick(null, 1, 1);
		assertEquals("http://app.example/MobiSoft/News_Page?id=2", url(next(news).getWindow().getDecorView()));
	}

	@Test
	public void everyContentTypeListsItsItems() {
		// Each case is content type, channel id and expected adapter rows before the footer, hence
		// the + 1 in the wait.
		String[][] cases = { { "image", "302", "2" }, { "image1", "303", "2" }, { "blog", "304", "2" }, { "needs", "305", "1" },
				{ "company", "306", "2" }, { "company1", "307", "1" }, { "company2", "308", "1" }, { "product", "309", "2" } };
		for (String[] c : cases) {
			XListView list = new XListView(main, null);
			Skip.initView(main, list, c[0], c[1], 1);
			waitFor(() -> list.getCount() == Integer.parseInt(c[2]) + 1);
		}
	}

	@Test
	public void twoPerRowRowsHideTheLastCellAndOpenTheTappedItem() {
		XListView list = new XListView(main, null);
		Skip.initView(main, list, "image1", "303", 0);
		// Three rows are two item rows and the footer; the second row's right cell is expected
		// INVISIBLE, and the first row's right icon opens its item.
		waitFor(() -> list.getCount() == 3);
		ListAdapter adapter = list.getAdapter();
		assertEquals(View.INVISIBLE, adapter.getView(1, null, list).findViewById(R.id.fl2).getVisibility());
		adapter.getView(0, null, list).findViewById(R.id.icon2).performClick();
		assertEquals("http://app.example/MobiSoft/News_Page?id=32", url(next(main).getWindow().getDecorView()));
	}

	@Test
	public void companyRowsShowPhoneAndAddressApart() {
		XListView list = new XListView(main, null);
		Skip.initView(main, list, "company1", "307", 0);
		waitFor(() -> list.getCount() == 2);
		// Phone and address come as separate labelled lines.
		assertEquals("新城木雕坊\n电话：0768-7654321\n地址：新城街3号\n", texts(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void theAdvertStripShowsTheServersAdvertsOrStaysHidden() {
		Activity news = tap(0);
		// The strip turns visible once the server's two adverts arrive.
		waitFor(() -> news.findViewById(R.id.adv).getVisibility() == View.VISIBLE);
		assertEquals(2, ((android.view.ViewGroup) news.findViewById(R.id.adv)).getChildCount());
		// Stopping the server and clearing both the in-memory list and the saved advert JSON
		// leaves no adverts, so the next screen keeps the strip GONE.
		server.stop();
		SystemManager.getInstance().setAdvertisements(null);
		SystemManager.getInstance().saveAdvString(null);
		Activity blog = tap(3);
		listed(blog, 1);
		assertEquals(View.GONE, blog.findViewById(R.id.adv).getVisibility());
	}

	@Test
	public void defaultTabsLoadTheirChannelsAndTheHeaderButtonFollowsThePage() {
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg);
		rg.check(R.id.tab_g);
		// Tab g lists two channels straight away.
		assertEquals("本地新闻\n特色产品\n", listed(main, 2));
		rg.check(R.id.tab_k);
		// Tab k puts a web page into tabcontent.
		waitFor(() -> main.findViewById(R.id.web) != null);
		assertEquals("http://app.example/MobiSoft/Help_Page?id=385", url(main.findViewById(android.R.id.tabcontent)));
		rg.check(R.id.tab_b);
		waitFor(() -> main.findViewById(R.id.radioGroupTab) != null && ((RadioGroup) main.findViewById(R.id.radioGroupTab)).getChildCount() == 3);
		MenuDefaultTopFragment top = (MenuDefaultTopFragment) main.getSupportFragmentManager().findFragmentByTag("b");
		View extra = main.findViewById(R.id.header_btn_extra);
		assertEquals(View.VISIBLE, extra.getVisibility());
		// Page 2 hides the header's extra button and page 1 shows it again.
		top.onPageSelected(2);
		assertEquals(View.GONE, extra.getVisibility());
		top.onPageSelected(1);
		assertEquals(View.VISIBLE, extra.getVisibility());
		// Adds and then removes a second MenuDefaultTopFragment, waits for a channel fetch with
		// its id to finish, and expects the removed fragment's tab group to stay empty.
		MenuDefaultTopFragment left = new MenuDefaultTopFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().remove(left).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		ArrayList<Object> got = new ArrayList<Object>();
		new GetChannelsByIdTask(got::add).execute(MenuDefaultTopFragment.id);
		waitFor(() -> !got.isEmpty());
		assertEquals(0, ((RadioGroup) left.v.findViewById(R.id.radioGroupTab)).getChildCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void channelAndAdvertListsAreServedFromTheCacheWithoutTheServer() {
		// The first round comes from the server and fills the caches.
		ArrayList<Object> got = new ArrayList<Object>();
		new GetChannelsByIdTask(got::add).execute("310");
		new GetMainAdvertTask(got::add).execute();
		waitFor(() -> got.size() == 2);
		// With the server gone and the in-memory adverts cleared, the second round has to come
		// from saved JSON.
		server.stop();
		SystemManager.getInstance().setAdvertisements(null);
		new GetChannelsByIdTask(got::add).execute("310");
		new GetMainAdvertTask(got::add).execute();
		waitFor(() -> got.size() == 4);
		// The casts take index 2 as the second round's channels and index 3 as its adverts,
		// assuming the channel result lands first.
		assertEquals("本地新闻", ((ArrayList<Channel>) got.get(2)).get(0).title);
		assertEquals("特产展销会", ((ArrayList<Advertisement>) got.get(3)).get(1).title);
	}
}
