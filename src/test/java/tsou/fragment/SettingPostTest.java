/*
 * Exercises the settings tab rows (help, personal centre, share, feedback, update) and two posting
 * flows against the AppServer. Robolectric shadows record started activities, toasts, dialogs,
 * package archives and connectivity. Each test begins from a freshly set-up MainActivity.
 * settings() switches to the tab and waits until its fragment has finished loading. Login is set
 * directly on the SystemManager singleton, and post() walks a form screen and hands its result
 * back to the screen that opened it.
 */
package tsou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import chaozhou.tsou.activity.R;

import tsou.AppTestBase;
import tsou.activity.MainActivity;
import tsou.server.AppServer;
import tsou.util.SystemManager;

public class SettingPostTest extends AppTestBase {
	private MainActivity main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home list must be present before the tests switch tabs or tap the home grid.
		waitFor(() -> main.findViewById(android.R.id.list) != null);
	}

	/**
	 * Checks tab_i and waits until the fragment tagged "i" exists, its header is shown and its
	 * running flag is false, so the rows reflect a finished load; then returns its list.
	 */
	private ListView settings() {
		((RadioGroup) main.findViewById(R.id.rg)).check(R.id.tab_i);
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("i") != null && main.findViewById(R.id.header_title) != null
				&& !((SettingFragment) main.getSupportFragmentManager().findFragmentByTag("i")).running);
		return (ListView) main.findViewById(android.R.id.list);
	}

	/**
	 * The row index is passed as both position and id.
	 */
	private static void tap(ListView list, int row) {
		list.performItemClick(null, row, row);
	}

	@Test
	public void helpRowsTakeTheServersTitlesAndAreAskedForAgainWhenMissing() throws Exception {
		// With the server down, the help request fails, so the rows keep their built-in titles.
		server.stop();
		ListView list = settings();
		assertTrue(items(list).startsWith("关于我们\n新手帮助\n"));
		// AppServer.start also points the proxy properties at the new port, so the fragment's next
		// request reaches this server.
		server = AppServer.start();
		tap(list, 1);
		// While the help data is missing, the tap starts nothing; the test then waits for the
		// fragment's helper field to be filled by the repeated request.
		assertNull(shadowOf(main).getNextStartedActivity());
		SettingFragment setting = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("i");
		waitFor(() -> setting.helper != null);
		tap(list, 1);
		Activity help = next(main);
		// The second tap opens the help page with its title and the page address for id 386.
		assertEquals("新手帮助\n", texts(help.findViewById(R.id.header_title)));
		assertEquals("http://app.example/MobiSoft/Help_Page?id=386", url(help.getWindow().getDecorView()));
	}

	@Test
	public void personalCentreShareAndFeedback() {
		ListView list = settings();
		tap(list, 2);
		// Logged out, the personal centre row opens the login screen; after setLogined, the same
		// row asks for index 5.
		assertEquals(Helper.LOGIN, shadowOf(main).getNextStartedActivity().getIntExtra("index", 0));
		SystemManager.getInstance().setLogined("1", "test");
		tap(list, 2);
		assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("index", 0));
		tap(list, 4);
		Activity feedback = next(main);
		feedback.findViewById(R.id.form_send).performClick();
		// An empty form is refused. With only the content filled, the send goes through and the
		// feedback screen finishes.
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.form_content)).setText("很好用");
		feedback.findViewById(R.id.form_send).performClick();
		waitFor(feedback::isFinishing);
		tap(list, 3);
		// The share row moves the main activity to tab e with a ShareFragment, and the radio group
		// follows.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("e") instanceof ShareFragment && main.findViewById(R.id.share_btn) != null);
		assertEquals(R.id.tab_e, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
		main.findViewById(R.id.share_btn).performClick();
		// The share button starts a chooser, so the actual share intent is read from its
		// EXTRA_INTENT extra.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
		// The same share row must also work when a SettingFragment sits in a plain
		// FragmentActivity with no tabs.
		FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingFragment()).commit();
		waitFor(() -> other.findViewById(android.R.id.list) != null);
		tap((ListView) other.findViewById(android.R.id.list), 3);
		waitFor(() -> other.findViewById(R.id.share_btn) != null);
	}

	@Test
	public void aNewerVersionIsDownloadedAndInstalled() {
		// The archive at this path is given the app's own package name and signature, so the
		// downloaded file passes the install check.
		File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
		PackageInfo own = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
		own.signatures = new Signature[] { new Signature("0a") };
		PackageInfo update = new PackageInfo();
		update.packageName = own.packageName;
		update.signatures = own.signatures;
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getPath(), update);
		ListView list = settings();
		tap(list, 5);
		// The check shows a progress dialog first; the wait ends when the latest dialog is the
		// confirm dialog.
		waitFor(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(apk.length() > 0);
		// After the confirm, the file is downloaded with content and an activity is started with
		// the file's path as its data.
		assertEquals(apk.getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
		// With a signature that differs from the installed one, installApk starts nothing.
		update.signatures = new Signature[] { new Signature("0b") };
		((SettingFragment) main.getSupportFragmentManager().findFragmentByTag("i")).installApk();
		assertNull(shadowOf(main).getNextStartedActivity());
		// With no active network, the update row only shows the waiting_no_net toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(list, 5);
		assertEquals(main.getString(R.string.waiting_no_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyANewerVersionCodeIsAnUpdate() {
		SettingFragment.UpdateSoftwareTask task = new SettingFragment().new UpdateSoftwareTask(null);
		// A verCode of 2 counts as an update and records apkName in SystemManager. A verCode of 1
		// does not, and a body that is not JSON gives false rather than throwing.
		assertTrue(task.analysis("{\"verCode\": 2, \"apkName\": \"new.apk\"}"));
		assertEquals("new.apk", SystemManager.getInstance().getApkName());
		assertFalse(task.analysis("{\"verCode\": 1, \"apkName\": \"old.apk\"}"));
		assertFalse(task.analysis("<html>"));
	}

	/** Posts through the screen that the header button opens and hands its result back. */
	private void post(Activity screen, String title) {
		screen.findViewById(R.id.header_btn_extra).performClick();
		// The header button starts the form for a result; the captured intent is launched as its
		// own activity.
		Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity report = launch(form);
		report.findViewById(R.id.form_send).performClick();
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.form_title)).setText(title);
		((EditText) report.findViewById(R.id.form_content)).setText("内容");
		report.findViewById(R.id.form_send).performClick();
		waitFor(report::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		// receiveResult calls the opener's onActivityResult with the same intent, RESULT_OK and no
		// data, which is what makes it reload.
		shadowOf(screen).receiveResult(form, Activity.RESULT_OK, null);
	}

	@Test
	public void aBlogPostShowsUpInItsChannelAfterLogin() {
		((GridView) main.findViewById(android.R.id.list)).performItemClick(null, 3, 3);
		// Grid item 3 on the home screen opens the blog channel, shown once it has three rows.
		Activity blog = next(main);
		listed(blog, 3);
		blog.findViewById(R.id.header_btn_extra).performClick();
		// Logged out, the header button leads to login instead of the form.
		assertEquals(Helper.LOGIN, shadowOf(blog).getNextStartedActivity().getIntExtra("index", 0));
		SystemManager.getInstance().setLogined("1", "test");
		post(blog, "新博文");
		// The AppServer puts a new post at the head of its items, so the list grows to four rows
		// with it first.
		assertTrue(listed(blog, 4).startsWith("新博文\n"));
	}

	@Test
	public void aNeedPostShowsUpOnItsPage() {
		// Logging in first lets the header button open the form directly.
		SystemManager.getInstance().setLogined("1", "test");
		((RadioGroup) main.findViewById(R.id.rg)).check(R.id.tab_b);
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("b") != null);
		MenuDefaultTopFragment top = (MenuDefaultTopFragment) main.getSupportFragmentManager().findFragmentByTag("b");
		// The fragment's first page view must be a list holding the two posts the server starts
		// with.
		waitFor(() -> top.views != null && top.views[0] != null && ((ListView) top.views[0]).getCount() == 2);
		post(main, "求购茶具");
		// After the post, the page list grows to three rows, with the new post on top.
		waitFor(() -> ((ListView) top.views[0]).getCount() == 3);
		assertTrue(items((ListView) top.views[0]).startsWith("求购茶具\n"));
	}
}
