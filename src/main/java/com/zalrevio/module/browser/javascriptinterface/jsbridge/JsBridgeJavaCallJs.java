/*
 * Pushes native events to the web page over a JS bridge. Each public method first checks that a
 * BridgeWebView is set and does nothing if it is not. It then builds an optional JSON payload and
 * calls the matching JS handler named in Method, with a callback that ignores the page's reply. If
 * building the payload throws, the handler is still called, with an empty string as data. Result
 * pushes wrap their content as {"code":…, "data":…}, where 200 means data is present.
 */
package com.zalrevio.module.browser.javascriptinterface.jsbridge;

import android.text.TextUtils;

import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.feedback2345.sdk.model.AppendContactItem;
import com.jsbridge2345.core.BridgeWebView;
import com.zalrevio.module.account.UserManager;
import com.talrelin.locate.model.LocationRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeJavaCallJs {

	/**
	 * Set once by the constructor and may be null; every notify method checks it and then returns
	 * without sending.
	 */
	private BridgeWebView webView;

	public JsBridgeJavaCallJs(BridgeWebView webView) {
		this.webView = webView;
	}

	/**
	 * Android原生返回按钮已点击
	 */
	public void onBackButtonClick() {
		if (webView == null) {
			return;
		}
		// Events without data pass an empty string, and the empty lambda discards anything the
		// page returns.
		webView.callHandler(Method.BACK_BUTTON_CLICK, "", data -> {
		});
	}

	/**
	 * 登陆状态变更
	 */
	public void notifyLoginChanged(String reqId) {
		if (webView == null) {
			return;
		}

		// Starts as "" so that if JSON building throws, the page still gets the event, only with
		// empty data.
		String json = "";
		try {
			// Every field is read from the UserManager singleton at call time, so the page sees
			// the state at the moment of notification; reqId is copied in as given.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("passid", UserManager.getInstance().getUserTag());
			// The nickname is URL-decoded before it goes into the payload.
			jsonObject.put("nick", UrlUtil.decode(UserManager.getInstance().getAccountToken()));
			jsonObject.put("ticket", UserManager.getInstance().getTicket());
			jsonObject.put("isLogin", UserManager.getInstance().isLoggedIn());
			jsonObject.put("reqId", reqId);
			jsonObject.put("phone", UserManager.getInstance().getPhone());
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when json is "" after a failure above.
		webView.callHandler(Method.ON_LOGIN_CHANGED, json, data -> {
		});
	}

	/**
	 * 会员功能状态变化，通知H5
	 */
	public void notifyMemberFuncStatusChange(String memberFuncStatus) {
		if (webView == null) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("memberFuncStatus", memberFuncStatus);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SYNC_MEMBER_FUNC_STATUS_CHANGE, json, data -> {
		});
	}

	/**
	 * Android原生页面变为不可见，通知web页面
	 */
	public void notifyPause() {
		if (webView == null) {
			return;
		}
		webView.callHandler(Method.ON_PAUSE, "", data -> {
		});
	}

	/**
	 * Android原生页面变为可见，通知web页面
	 */
	public void notifyResume() {
		if (webView == null) {
			return;
		}
		webView.callHandler(Method.ON_RESUME, "", data -> {
		});
	}

	/**
	 * 刷新状态变化
	 */
	public void notifyRefreshStateChanged(String refreshState) {
		if (webView == null) {
			return;
		}
		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("refreshState", refreshState);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.ON_REFRESH_STATE_CHANGED, json, data -> {
		});
	}

	/**
	 * 通知 日历添加事件结果
	 */
	public void notifyCalendarResult(boolean addResult) {
		if (webView == null) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("addEventResult", addResult);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SYNC_CALENDAR_RESULT, json, data -> {
		});
	}

	/**
	 * Same code/data wrapping as notifyAppendContactResult; the code is always 200 here, whatever
	 * the list holds.
	 */
	public void notifyLocateRecordResult(List<LocationRecord> list) {
		if (webView == null) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", 200);
			// The list is serialized to a JSON string and then parsed back into a JSONArray, so
			// "data" nests as a real array and not as a quoted string.
			JSONArray jsonArray = JsonUtils.toJsonArray(JsonUtils.toJson(list));
			jsonObject.put("data", jsonArray);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SYNC_LOCATE_RECORD_RESULT, json, data -> {
		});
	}

	/**
	 * 点击了分享选项
	 *
	 * @param supportPlatformType 支持的平台类型
	 */
	public void notifyShareClick(String supportPlatformType) {
		// An empty or null platform type drops the event entirely, unlike the other methods, which
		// send even with empty data.
		if (webView == null || TextUtils.isEmpty(supportPlatformType)) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("supportPlatformType", supportPlatformType);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SHARE_CLICK, json, data -> {
		});
	}

	/**
	 * 点击了原生的分享按钮
	 */
	public void notifyShareButtonClick() {
		if (webView == null) {
			return;
		}
		webView.callHandler(Method.SHARE_BUTTON_CLICK, "", data -> {
		});
	}


	/**
	 * Reports contact-append results; the list goes through the same string-then-array conversion
	 * as the location records.
	 */
	public void notifyAppendContactResult(List<AppendContactItem> list) {
		if (webView == null) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", 200);
			JSONArray jsonArray = JsonUtils.toJsonArray(JsonUtils.toJson(list));
			jsonObject.put("data", jsonArray);
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SYNC_APPEND_CONTACT_RESULT, json, data -> {
		});
	}

	public void notifyAreaBySearch(DBMenuArea dbMenuArea) {
		if (webView == null) {
			return;
		}

		String json = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// A missing area is reported as code 201. Because org.json's put with a null value
			// removes the key, the payload becomes just {"code":201} with no "data" field.
			if (dbMenuArea == null) {
				jsonObject.put("code", 201);
				jsonObject.put("data", null);
			} else {
				jsonObject.put("code", 200);
				// The area object is converted directly to a JSONObject by JsonUtils.
				jsonObject.put("data", JsonUtils.toJsonObject(dbMenuArea));
			}
			json = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.callHandler(Method.SYNC_AREA_BY_SEARCH, json, data -> {
		});
	}

	/**
	 * Handler names the page must register under exactly these strings; renaming a value here
	 * breaks delivery of that event.
	 */
	interface Method {
		/**
		 * Android原生页面变为不可见
		 */
		String ON_PAUSE = "onPause";

		/**
		 * Android原生页面变为可见
		 */
		String ON_RESUME = "onResume";

		/**
		 * 登陆状态变化
		 */
		String ON_LOGIN_CHANGED = "onLoginChanged";

		/**
		 * 刷新状态变化
		 */
		String ON_REFRESH_STATE_CHANGED = "onRefreshStateChanged";

		/**
		 * 通知 日历添加事件结果
		 */
		String SYNC_CALENDAR_RESULT = "eventToCalendarResult";

		/**
		 * 会员功能状态变化，通知H5
		 */
		String SYNC_MEMBER_FUNC_STATUS_CHANGE = "syncMemberFuncStatusChange";

		/**
		 * 同步定位结果记录
		 */
		String SYNC_LOCATE_RECORD_RESULT = "syncLocateRecordResult";

		/**
		 * 点击了分享选项
		 */
		String SHARE_CLICK = "shareClick";

		/**
		 * 点击了原生的分享按钮
		 */
		String SHARE_BUTTON_CLICK = "shareButtonClick";

		/**
		 * Android原生返回按钮已点击
		 */
		String BACK_BUTTON_CLICK = "backButtonClick";

		/**
		 * 同步添加联系人的结果数据
		 */
		String SYNC_APPEND_CONTACT_RESULT = "syncAppendContactResult";

		/**
		 * Carries the result of an area search, built in notifyAreaBySearch.
		 */
		String SYNC_AREA_BY_SEARCH = "syncAreaBySearch";
	}

}
