package tsou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import chaozhou.tsou.activity.R;

import tsou.AppTestBase;
import tsou.activity.MainActivity;
import tsou.util.SystemManager;

/**
 * Tests member tab c: setUp selects it and waits for the login form, shown because the tab needs a
 * login and nobody has logged in. test/123456 is a good login and shows the member centre. Other
 * tests cover refusals, registration, a standalone login, each member centre item including
 * password change and logout, and a standalone logout.
 */
public class MemberTest extends AppTestBase {
	private MainActivity main;

	@Before
	public void memberTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(android.R.id.list) != null);
		((RadioGroup) main.findViewById(R.id.rg)).check(R.id.tab_c);
		waitFor(() -> main.findViewById(R.id.sub_login) != null);
	}

	/**
	 * Fills two fields by id and clicks a button; used for login, registration and the password
	 * form.
	 */
	private static void fill(Activity a, int name, int pwd, String n, String p, int button) {
		((EditText) a.findViewById(name)).setText(n);
		((EditText) a.findViewById(pwd)).setText(p);
		a.findViewById(button).performClick();
	}

	private static void login(Activity a, String name, String pwd) {
		fill(a, R.id.login_name, R.id.login_pwd, name, pwd, R.id.login_btn);
	}

	/** Logs in on the tab and waits for the member centre in its place. */
	private ListView memberCentre(String name, String pwd) {
		login(main, name, pwd);
		// Waits for the c page to become MemberCenterFragment, since a login makes the tab rebuild
		// its page.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("c") instanceof MemberCenterFragment
				&& main.findViewById(android.R.id.list) != null);
		return (ListView) main.findViewById(android.R.id.list);
	}

	@Test
	public void aGoodLoginOnTheTabShowsTheMemberCentre() {
		// The login page on the tab got the tab tag as its argument.
		assertEquals("c", main.getSupportFragmentManager().findFragmentByTag("c").getArguments().getString("tag"));
		String rows = items(memberCentre("test", "123456"));
		assertEquals("会员中心\n我的资料\n我的评论\n我的收藏\n修改密码\n注销\n", texts(main.findViewById(R.id.header_title)) + rows);
	}

	@Test
	public void wrongPasswordsAndEmptyFieldsAreRefused() {
		// An empty password is refused before any request, so its toast is checked without
		// waiting.
		login(main, "test", "");
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		login(main, "test", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves the saved flag false.
		assertFalse(SystemManager.getInstance().isLogined());
	}

	@Test
	public void aNewUserRegistersThenLogsIn() {
		// The header's extra button switches to the register form: title 注册, button offering 登录.
		main.findViewById(R.id.header_btn_extra).performClick();
		assertEquals("注册\n登录\n", texts(main.findViewById(R.id.header_title)) + texts(main.findViewById(R.id.header_btn_extra)));
		fill(main, R.id.reg_name, R.id.reg_pwd, "新用户", "abc", R.id.reg_btn);
		// After registering, the login form returns filled with the new name.
		waitFor(() -> main.findViewById(R.id.sub_login).getVisibility() == View.VISIBLE);
		assertEquals("新用户", ((EditText) main.findViewById(R.id.login_name)).getText().toString());
		main.findViewById(R.id.login_btn).performClick();
		memberCentre("新用户", "abc");
		assertEquals("新用户", SystemManager.getInstance().getUserName());
	}

	@Test
	public void aStandaloneLoginReturnsOk() {
		// Index 3 opens a standalone login screen with a back button; a good login finishes it
		// with RESULT_OK.
		Helper.toActivity(main, 3);
		Activity screen = next(main);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.header_btn_back).getVisibility());
		login(screen, "test", "123456");
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void theMemberCentreItemsOpenTheirScreens() {
		ListView items = memberCentre("test", "123456");
		items.performItemClick(null, 0, 0);
		// Item 0 shows the profile, with the id taken from the login reply.
		assertEquals("用户名：test\n用户编号：1\n", texts(next(main).getWindow().getDecorView()));
		items.performItemClick(null, 1, 1);
		assertEquals("周末去爬山\n发布时间：2012-05-20\n加载更多\n", listed(next(main), 2));
		items.performItemClick(null, 2, 2);
		assertEquals("古城夜景\n加载更多\n", listed(next(main), 2));
		items.performItemClick(null, 3, 3);
		Activity password = next(main);
		// form_title takes the old password and form_content the new one; a wrong old one is
		// refused and a right one finishes the screen.
		fill(password, R.id.form_title, R.id.form_content, "bad", "654321", R.id.form_send);
		waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(password, R.id.form_title, R.id.form_content, "123456", "654321", R.id.form_send);
		waitFor(password::isFinishing);
		// Item 4 logs out: the tab returns to the login form, the flag clears and only the new
		// password then works.
		items.performItemClick(null, 4, 4);
		waitFor(() -> main.findViewById(R.id.sub_login) != null);
		assertFalse(SystemManager.getInstance().isLogined());
		memberCentre("test", "654321");
	}

	@Test
	public void aStandaloneLogoutOpensTheLoginScreen() {
		memberCentre("test", "123456");
		// Index 5 opens a standalone member centre whose logout item finishes it and starts the
		// login screen with index 3.
		Helper.toActivity(main, 5);
		Activity centre = next(main);
		((ListView) centre.findViewById(android.R.id.list)).performItemClick(null, 4, 4);
		assertTrue(centre.isFinishing());
		assertEquals(3, shadowOf(centre).getNextStartedActivity().getIntExtra("index", 0));
	}
}
