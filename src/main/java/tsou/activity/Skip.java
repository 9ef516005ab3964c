/*
 * Static routing helpers. toMenu maps a channel type to a screen index and opens it through Helper
 * with the channel as the body argument. initView picks a list adapter by content type and binds
 * it to an XListView. createView builds either a link view or such a list for a channel. toLink
 * and toDetails turn a title and id into a link channel, and checkLogined sends a user who is not
 * logged in to the login screen.
 */
package tsou.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import tsou.adapter.BlogAdapter;
import tsou.adapter.CompanyAdapter;
import tsou.adapter.CompanyAdapter1;
import tsou.adapter.CompanyAdapter2;
import tsou.adapter.ImageAdapter;
import tsou.adapter.ImageAdapter1;
import tsou.adapter.NeedsAdapter;
import tsou.adapter.NewsAdapter;
import tsou.adapter.ProductAdapter;
import tsou.adapter.XListViewAdapter;
import tsou.bean.BaseBean;
import tsou.bean.Channel;
import tsou.fragment.Helper;
import tsou.task.MyCloseable;
import tsou.util.StringHelper;
import tsou.util.SystemManager;
import tsou.view.LinkView;
import tsou.widget.listview.XListView;

/**
 * 页面跳转：频道、内容列表、详情、登录检查
 */
public class Skip {

	public static void toMenu(Context context, Channel channel) {
		// Unknown or null types fall back to the single-list screen; calling equals on the literal
		// keeps a null type from throwing.
		int index = Helper.ONE_LIST;
		if ("link".equals(channel.type)) {
			index = Helper.LINK;
		} else if ("list".equals(channel.type)) {
			index = Helper.MENU_LIST;
		} else if ("sudoku".equals(channel.type)) {
			index = Helper.MENU_SUDO;
		} else if ("top".equals(channel.type)) {
			index = Helper.MENU_TOP;
		}
		Bundle args = new Bundle();
		args.putSerializable("body", channel);
		Helper.toActivity(context, index, args);
	}

	/**
	 * Returns the adapter as the closeable the caller must close when the view goes away. An
	 * unknown type returns null and leaves the list without an adapter.
	 */
	public static MyCloseable initView(Context context, XListView list, String type, String chid, int typeid) {
		XListViewAdapter<?> adapter;
		if ("news".equals(type)) {
			adapter = new NewsAdapter(context, chid, "news");
		} else if ("image".equals(type)) {
			adapter = new ImageAdapter(context, chid, "news");
		} else if ("image1".equals(type)) {
			adapter = new ImageAdapter1(context, chid, "news");
		} else if ("blog".equals(type)) {
			adapter = new BlogAdapter(context, chid, "blog");
		} else if ("needs".equals(type)) {
			// Needs lists are keyed by the numeric typeid instead of a type string.
			adapter = new NeedsAdapter(context, chid, typeid);
		} else if ("company".equals(type)) {
			adapter = new CompanyAdapter(context, chid, "company");
		} else if ("company1".equals(type)) {
			adapter = new CompanyAdapter1(context, chid, "company");
		} else if ("company2".equals(type)) {
			adapter = new CompanyAdapter2(context, chid, "company");
		} else if ("product".equals(type)) {
			adapter = new ProductAdapter(context, chid, "product");
		} else {
			return null;
		}
		// setView attaches the adapter and starts loading page 1 at once.
		adapter.setView(list);
		return adapter;
	}

	public static Pair<MyCloseable, View> createView(Context context, Channel channel, ViewGroup parent) {
		if ("link".equals(channel.type)) {
			LinkView lv = new LinkView(context, null);
			lv.load(channel.content);
			// A link view holds nothing to close, so the pair carries null.
			return Pair.create(null, (View) lv);
		}
		XListView list = new XListView(context, null);
		// A missing or non-numeric typeid becomes 0.
		return Pair.create(initView(context, list, channel.type, channel.chid, StringHelper.toInteger(channel.typeid, 0)), (View) list);
	}

	public static void toLink(Context context, String title, String type, String id) {
		Channel body = new Channel();
		body.title = title;
		body.type = "link";
		// type arrives already capitalised, e.g. News with id 5 gives a path ending in
		// News_Page?id=5.
		body.content = "http://app.example/MobiSoft/" + type + "_Page?id=" + id;
		toMenu(context, body);
	}

	public static void toDetails(Context context, Serializable bean, String type) {
		BaseBean b = (BaseBean) bean;
		// Capitalises only the first letter, so news becomes News. type must be non-empty and bean
		// a BaseBean, or this throws.
		toLink(context, b.getTitle(), Character.toUpperCase(type.charAt(0)) + type.substring(1), b.getId());
	}

	public static boolean checkLogined(Context context) {
		// A logged-in user gets true at once; otherwise the login screen opens and false tells the
		// caller to stop.
		if (SystemManager.getInstance().isLogined()) {
			return true;
		}
		Helper.toActivity(context, Helper.LOGIN);
		return false;
	}
}
