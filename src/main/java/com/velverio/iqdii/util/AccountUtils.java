/*
 * Reads the current user's stored profile from the JYB_User store and builds the common request
 * parameters. getRequestSmart and putSession set the same five fields of a RequestSmart (uid,
 * session, org string, version and network type), the first on a new object and the second on one
 * passed in. The other helpers read single keys with empty or zero defaults, choose an avatar from
 * the "Favicon" cache, or build a device identifier as JSON.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONObject;

public class AccountUtils {

	/**
	 * 获取公共参数
	 * 
	 * @param context
	 * @return
	 */
	public static RequestSmart getRequestSmart(Context context) {
		RequestSmart req = new RequestSmart();
		JYB_User mUserContext = JYB_User.getInstance(context);
		req.m_userId = mUserContext.getString("uid", "");
		req.m_session = mUserContext.getString("session", "");
		// The org string is "org_", then the lowercased broker_key, then "_mob", so a broker key
		// of "XY" gives "org_xy_mob".
		req.m_org = "org_"
				+ context.getString(R.string.broker_key).toLowerCase() + "_mob";
		req.m_version = context.getString(R.string.version_name);
		req.m_network = JNetUtil.getNetType(context);
		return req;
	}

	/**
	 * 修改 session
	 * 
	 * @param context
	 * @param req
	 * @return
	 */
	public static RequestSmart putSession(Context context, RequestSmart req) {
		// Overwrites the fields on the caller's req and returns that same object, so an existing
		// request can be refreshed after the session changes.
		JYB_User mUserContext = JYB_User.getInstance(context);
		req.m_userId = mUserContext.getString("uid", "");
		req.m_session = mUserContext.getString("session", "");
		req.m_org = "org_"
				+ context.getString(R.string.broker_key).toLowerCase() + "_mob";
		req.m_version = context.getString(R.string.version_name);
		req.m_network = JNetUtil.getNetType(context);
		return req;
	}

	/**
	 * return 是否绑定手机号
	 */
	public static boolean isBindPhone(Context context) {
		boolean flag = false;
		// Only a stored value of 1 yields true; 0, a missing key or any other number yields false.
		if (JYB_User.getInstance(context).getInt("u_phone_verified", 0) == 0) {
			flag = false;
		} else if (JYB_User.getInstance(context).getInt("u_phone_verified", 0) == 1) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取用户ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		// Returns an empty string when no uid is stored.
		String uid = JYB_User.getInstance(context).getString("uid", "");
		return uid;
	}

	/**
	 * 获取绑定手机号
	 * 
	 * @param context
	 * @return
	 */
	public static String getBindPhone(Context context) {
		String ph = JYB_User.getInstance(context).getString("u_phone", "");
		if (!TextUtils.isEmpty(ph)) {
		}
		return ph;
	}

	/**
	 * 获取用户名
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		String uName = JYB_User.getInstance(context).getString("u_unn", "");
		if (!TextUtils.isEmpty(uName)) {
		}

		return uName;
	}

	/**
	 * 获取用户头像地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserIcon(Context context) {
		String icon = JYB_User.getInstance(context).getString("u_icon", "");
		if (!TextUtils.isEmpty(icon)) {
		}

		return icon;
	}

	/**
	 * 显示用户头像
	 * 
	 * @param context
	 * @param imageView
	 */
	public static void showUserIcon(Context context, ImageView imageView) {
		// 本地缓存的用户头像：文件夹 Favicon，键 haveFavicon
		Bitmap bitmap = ACache.get(context, "Favicon").getAsBitmap("haveFavicon");
		// Only a non-anonymous login shows the cached avatar, falling back to the default
		// logged-in picture when the cache holds none. Any other login state shows the logged-out
		// picture, even if an avatar is cached.
		if (JYB_User.getInstance(context).getInt("loginstate",JYB_AccountBase.US_UNLOGIN) 
				== JYB_AccountBase.US_NON_ANONYMOUS) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.personal_defualt_login_userpic);
			}
		} else {
			imageView.setImageResource(R.drawable.personal_userpic_unlogin);
		}
	}

	/**
	 * 获取用户头像
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap getUserBitmap(Context context) {
		// showUserIcon treats a null bitmap from this cache as meaning no avatar is stored.
		Bitmap bitmap = ACache.get(context, "Favicon").getAsBitmap("haveFavicon");

		return bitmap;

	}

	/**
	 * 设备唯一识别号 device_id
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The identifier falls back in order: telephony device id, then the Wi-Fi MAC, then
			// ANDROID_ID when both are empty; "mac" is written to the JSON either way.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
