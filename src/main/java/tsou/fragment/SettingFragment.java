/*
 * Shows a six-row settings list and routes each tap to a help page, the personal center, a tab
 * switch, feedback or an update check. On attach it fetches a help list; the first two entries
 * become the targets and titles of the first two rows. The update path fetches a version code and
 * compares it with the installed version. If the user confirms, it downloads the APK into external
 * storage and opens the system installer, but only when the archive's package name and signatures
 * match this app's.
 */
package tsou.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import chaozhou.tsou.activity.R;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.activity.Manager;
import tsou.activity.Skip;
import tsou.activity.common.FeedbackActivity;
import tsou.adapter.MySimpleAdapter;
import tsou.bean.MainSetBean;
import tsou.task.BaseTask;
import tsou.task.Callback;
import tsou.task.Task;
import tsou.util.NetManager;
import tsou.util.SystemManager;
import tsou.view.MyFragmentTabHost;

public class SettingFragment extends MyFragment implements AdapterView.OnItemClickListener, Callback<ArrayList<MainSetBean>> {
	SettingAdapter settingAdapter;
	ProgressDialog dialog;
	MainSetBean about;
	MainSetBean helper;
	/**
	 * True while a HelpListTask is in flight. It is set wherever one is started and cleared in
	 * onFinish, so repeated taps before data arrives start at most one extra fetch.
	 */
	boolean running = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here rather than in onCreateView so initView can bind it, and so onFinish has an
		// adapter to update even if the fetch finishes first.
		settingAdapter = new SettingAdapter(activity);
		new HelpListTask(this).execute();
		running = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_member_setting, container, false);
		initView(v);
		return v;
	}

	// 跳转到帮助网页
	private void gotoHelperWeb(MainSetBean data) {
		// A null bean means the fetch has not finished, has failed or returned too few entries. In
		// that case the tap retries the fetch instead of navigating, unless a fetch is already
		// running.
		if (data != null) {
			Skip.toLink(getActivity(), data.title, "Help", data.id);
		} else if(!running){
			new HelpListTask(this).execute();
			running = true;
		}
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		ListView listView = (ListView) v.findViewById(android.R.id.list);
		listView.setAdapter(settingAdapter);
		listView.setOnItemClickListener(this);

		((TextView) v.findViewById(R.id.header_title)).setText("设置");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of SettingAdapter.titles, so reordering rows means changing
		// both places.
		switch (position) {
		case 0:
			gotoHelperWeb(about);
			break;
		case 1:
			gotoHelperWeb(helper);
			break;
		case 2:
			if (Skip.checkLogined(getActivity())) {
				Helper.toActivity(getActivity(), 5);
			}
			break;
		case 3:
			MyFragmentTabHost mTabHost = (MyFragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
			// With a tab host present, tag "i" is selected and then tag "e", in that order;
			// otherwise the fragment is added over the activity content instead.
			if (mTabHost != null) {
				FragmentHelper.toTag(mTabHost, "i");
				FragmentHelper.toTag(mTabHost, "e");
			} else {
				getActivity().getSupportFragmentManager().beginTransaction()
						.add(android.R.id.content, FragmentHelper.getFragment()).commit();
			}
			break;
		case 4:
			// 意见反馈
			Intent intent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;
		case 5:
			// 更新
			if (!Manager.getInstance().isConnect()) {
				Toast.makeText(getActivity(), R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
				break;
			}

			// The dialog is shown before the task starts and dismissed in its callback. A null
			// result, as getResult gives for an empty response, only closes the dialog.
			onCreateDialog();
			new UpdateSoftwareTask(new Callback<Boolean>() {

				@Override
				public void onFinish(Boolean t) {
					onfinishDialog();
					if (t != null) {
						updateSoftware(t.booleanValue());
					}
				}
			}).execute();
			break;
		}
	}

	public void onCreateDialog() {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.loading));
		dialog.setIndeterminate(true);
		// Cancelable, so the user may close it early; the task still runs, which is why
		// onfinishDialog checks isShowing.
		dialog.setCancelable(true);
		dialog.show();
	}

	public void onfinishDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onFinish(ArrayList<MainSetBean> obj) {
		running = false;
		if (obj != null) {
			// Counts down from the end, and only indexes 0 and 1 are used. For a size of 3, i=2 is
			// skipped, i=1 sets helper and i=0 sets about; a size of 1 sets only about.
			for (int i = obj.size(); --i >= 0;) {
				if (i == 0) {
					about = obj.get(0);
					settingAdapter.set(0, about.title);
				} else if (i == 1) {
					helper = obj.get(1);
					settingAdapter.set(1, helper.title);
				}
			}
			settingAdapter.notifyDataSetChanged();
		}
	}

	class SettingAdapter extends MySimpleAdapter {
		/**
		 * Three parallel arrays indexed by row position. getCount uses backgrounds.length, so all
		 * three must keep the same length of six.
		 */
		int[] backgrounds = new int[] { R.drawable.bg_moresq_a1, R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a2,
				R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a2, R.drawable.bg_moresq_a3 };
		int[] icons = new int[] { R.drawable.setting_about, R.drawable.setting_help, R.drawable.setting_about,
				R.drawable.setting_share, R.drawable.setting_view, R.drawable.setting_update };
		String[] titles = new String[] { "关于我们", "新手帮助", "个人中心", "软件分享", "意见反馈", "新版本检测" };

		public SettingAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return backgrounds.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = bindView(convertView, parent);
			v.setBackgroundResource(backgrounds[position]);
			// The tag must be the ViewHolder built by createViewHolder, or this cast fails.
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.imageView.setImageResource(icons[position]);
			holder.textView.setText(titles[position]);
			return v;
		}

		@Override
		protected int getResource() {
			return R.layout.setting_item;
		}

		@Override
		protected Object createViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			return holder;
		}

		/**
		 * A null or empty title keeps the default text. i must lie in 0..5.
		 */
		public void set(int i, String title) {
			if (!TextUtils.isEmpty(title)) {
				titles[i] = title;
			}
		}

		class ViewHolder {
			ImageView imageView;
			TextView textView;
		}
	}

	// 检测更新
	public class UpdateSoftwareTask extends BaseTask<Boolean> {

		public UpdateSoftwareTask(Callback<Boolean> call) {
			super(call);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return getResult("Ver_Android?cid=", "290");
		}

		@Override
		protected Boolean analysis(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				// Only a strictly greater verCode counts as an update. apkName is stored so
				// DownAppTask and getApkFile can use it, and a missing key falls through to false.
				int version = jsonObj.getInt("verCode");
				if (version > Manager.getInstance().getVersion()) {
					String apkName = jsonObj.getString("apkName");
					SystemManager.getInstance().setApkName(apkName);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	protected void updateSoftware(boolean isUpdate) {
		if (isUpdate) {
			showUpdateDialog();
		} else {
			Toast.makeText(getActivity(), R.string.no_update, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发现新版本的提示框
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.software_update))
				.setMessage(getString(R.string.no_is_update))
				.setPositiveButton(getString(R.string.determine), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DownAppTask(new Callback<Boolean>() {

							@Override
							public void onFinish(Boolean obj) {
								if (obj != null && obj.booleanValue()) {
									installApk();
								}
							}
						}).execute();
					}
				}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}

	/**
	 * 下载App
	 */
	class DownAppTask extends Task<String, Boolean> {

		public DownAppTask(Callback<Boolean> call) {
			super(call);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = "http://app-host.example/service/" + "apk/" + SystemManager.getInstance().getApkName();
			// A null file means apkName resolved outside external storage, so nothing is
			// downloaded and false is returned, which skips the install.
			File file = getApkFile();
			if (file == null) {
				return false;
			}
			return NetManager.getInstance().downFile(url, file);
		}
	}

	/**
	 * Resolves apkName against the external storage root and returns it only if its canonical path
	 * stays inside that root. For example, with root /storage/x, the name "../a.apk" becomes
	 * /storage/a.apk and is rejected. The trailing separator keeps a sibling such as /storage/x2
	 * from passing the prefix test.
	 */
	private static File getApkFile() {
		File base = Environment.getExternalStorageDirectory();
		File file = new File(base, SystemManager.getInstance().getApkName());
		try {
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			if (file.getCanonicalPath().startsWith(basePath)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 安装apk
	 */
	protected void installApk() {
		// Recomputed from the same stored apkName, so it points at the file DownAppTask wrote.
		File file = getApkFile();
		if (file == null) {
			return;
		}
		// 只安装本应用、且与本应用签名相同的安装包
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		try {
			PackageInfo own = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo yields null for an archive it cannot parse. Arrays.equals
			// compares the signature arrays element by element, in order.
			if (apk == null || !own.packageName.equals(apk.packageName) || !Arrays.equals(own.signatures, apk.signatures)) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	class HelpListTask extends BaseTask<ArrayList<MainSetBean>> {

		public HelpListTask(Callback<ArrayList<MainSetBean>> call) {
			super(call);
		}

		@Override
		protected ArrayList<MainSetBean> doInBackground(String... params) {
			return getResult("Help_List?cid=", "290");
		}

		@Override
		protected ArrayList<MainSetBean> analysis(String json) {
			// A parse failure gives null, which onFinish ignores while still clearing running.
			return stringToGson(json, new TypeToken<ArrayList<MainSetBean>>() {
			}.getType());
		}
	}

}
