/*
 * Wraps one named Android SharedPreferences file in typed getters and setters for settings, login
 * details, location choices, unread counts and first-visit flags. The constructor opens the file
 * in private mode and keeps one editor. Each setter puts one value through that editor and commits
 * at once. Each getter reads the same key back, with a fixed default when the key is missing.
 * Model objects are stored as Java-serialized bytes turned into Base64 text under one string key,
 * and their getters reverse that path, returning null when reading fails. Three static activity
 * lists at the end are shared by the whole class, not tied to one file.
 */
package com.ZENVETOR.kuailao.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ZENVETOR.kuailao.model.BankInfo;
import com.ZENVETOR.kuailao.model.LinkWap;
import com.ZENVETOR.kuailao.model.SoftUpdate;
import com.ZENVETOR.kuailao.model.Tips;
import com.ZENVETOR.kuailao.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * SharePreference 工具类
 *
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil
{
	/**
	 * Opened once in the constructor and read by every getter, so two instances built with the
	 * same file name see the same stored values.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * The editor belongs to each instance, like mSharedPreferences, so each instance's setters
	 * write to the same file that its getters read.
	 */
	private SharedPreferences.Editor editor;

	// 定义key
	private String SHARED_KEY_USERNAME = "shared_key_username";
	/**
	 * Key names are per-instance strings, not constants, but they hold the same text in every
	 * instance, so a value written by one instance is found by another on the same file. Changing
	 * any text here makes values saved under the old name unreachable.
	 */
	private String SHARED_KEY_USERID = "shared_key_userid";
	private String SHARED_KEY_UPDATEVERSION = "shared_key_update_version";
	private String SHARED_KEY_UPDATERUL = "shared_key_update_url";
	private String SHARED_KEY_USERPWD = "shared_key_userpwd";
	private String SHARED_KEY_ISUPDATE = "shared_key_idupdate";
	private String SHARED_KEY_WIFI = "shared_key_wifi";
	private String SHARED_KEY_OAUTH_WEIXIN = "shared_key_oauth_weixin";
	private String SHARED_KEY_OAUTH_QQ = "shared_key_oauth_qq";
	private String SHARED_KEY_OAUTH_WEIBO = "shared_key_oauth_weobo";
	private String SHARED_KEY_API_KEY = "shared_key_oneykey";
	private String SHARED_KEY_PHONE = "shared_key_phone";
	private String SHARED_KEY_CASH = "shared_key_cash";
	private String SHARED_KEY_FRIST = "shared_key_frist";
	private String SHARED_KEY_FRISTFX = "shared_key_fristFX";
	private String SHARED_KEY_FRISTTASK = "shared_key_fristtask";
	/**
	 * The three int flags from here read back with different defaults: the task and message flags
	 * return 1 when unset, the WX flag returns 0.
	 */
	private String TASK_FLAG = "task_flag";
	private String MSG_FLAG = "msg_flag";
	private String WX_FLAG = "wx_flag";
	private String LOCAL_CITY = "local_city";
	private String DISTRICT = "district";
	private String LOCAL_CITYID = "local_cityid";
	private String DISTRICTID = "districtid";
	private String Search_CITY = "search_city";
	private String Search_CITYID = "search_cityid";
	private String ALL_IMG = "all_img";
	private String LOCAL_PROVINCE = "local_province";
	private String PAGEIMAGE = "pageimage";
	private String PAGESTARTTIME = "pagestarttime";
	private String PAGEENDTIME = "pageendtime";
	private String PAGEASP_ID = "pageeasp_id";
	private String IS_IGNORE = "is_ignore";
	private String ALIPAY = "alipay";
	private String BANKCARD = "bank_card";
	private String TIPS = "tips";
	private String UNREAD = "unread_msg";
	private String BIND_FLAG = "bind_flag";
	private String WX_STATUS = "wx_status";
	private String ALIAS = "alias";
	private String ALIAS_TYPE = "alias_type";
	private String USER = "user";
	private String ADR_TITLE = "adr_title";
	private String ADR_URL = "adr_url";
	private String SET_PWD = "set_pwd";
	private String SET_CASH_PWD = "set_cash_pwd";
	private String IDENTITY_STATUS = "identity_status";//用户身份认证状态
	private String NEED_IDENTITY_STATUS = "need_identity_status";//是否需要身份认证
	private String ISFRISTTO_WITHDRAW = "isFristTo_WithDraw";
	private String ISFRISTTO_MYACTIVITY = "isFristTo_MyActivity";
	private String LINKWAP = "linkwap";
	private String ACTION_UNREAD = "action_unread_msg";
	private String NOTICE_UNREAD = "notice_unread_msg";
	private String ORDER_UNREAD = "order_unread_msg";
	private String DISPUTE_UNREAD = "dispute_unread_msg";

	/**
	 * 构造方法
	 * @param context
	 * @param name SharedPreferences 文件名
	 */
	public SharePreferenceUtil(Context context, String name)
	{
		// MODE_PRIVATE limits the file to this app; later calls with the same name reach the same
		// stored data.
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// One editor is taken here and reused by every setter; after each commit it holds no
		// pending changes, so the next put starts fresh.
		editor = mSharedPreferences.edit();
	}
	/**
	 * Defaults to true, so with no value saved the user counts as on a first visit until
	 * setFristComingFx(false) is stored.
	 */
	public boolean isFristComingFx()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_FRISTFX, true);
	}

	public void setFristComingFx(boolean isFrist)
	{
		editor.putBoolean(SHARED_KEY_FRISTFX, isFrist);
		// commit updates the in-memory values and writes the file before returning, so the change
		// survives even if the process ends right after.
		editor.commit();
	}
	/**
	 * Unread counts are kept as strings and callers must parse them. Example: setActionUnread("5")
	 * makes getActionUnread return "5"; before any set it returns "0".
	 */
	public void setActionUnread(String isFrist)
	{
		editor.putString(ACTION_UNREAD, isFrist);
		editor.commit();
	}

	public String getActionUnread()
	{
		return mSharedPreferences.getString(ACTION_UNREAD, "0");
	}
	/**
	 * Same string-count pattern as the action count, under its own key, also reading back "0" when
	 * unset.
	 */
	public void setNoticeUnread(String isFrist)
	{
		editor.putString(NOTICE_UNREAD, isFrist);
		editor.commit();
	}

	public String getNoticeUnread()
	{
		return mSharedPreferences.getString(NOTICE_UNREAD, "0");
	}
	public void setOrderUnread(String isFrist)
	{
		editor.putString(ORDER_UNREAD, isFrist);
		editor.commit();
	}

	public String getOrderUnread()
	{
		return mSharedPreferences.getString(ORDER_UNREAD, "0");
	}
	public void setDisputeUnread(String isFrist)
	{
		editor.putString(DISPUTE_UNREAD, isFrist);
		editor.commit();
	}

	public String getDisputeUnread()
	{
		return mSharedPreferences.getString(DISPUTE_UNREAD, "0");
	}

	/**
	 * Like the other first-visit flags, this reads true until false is stored.
	 */
	public boolean isFristToMyActivity()
	{
		return mSharedPreferences.getBoolean(ISFRISTTO_MYACTIVITY, true);
	}

	public void setFristToMyActivity(boolean isFrist)
	{
		editor.putBoolean(ISFRISTTO_MYACTIVITY, isFrist);
		editor.commit();
	}

	public boolean isFristToWithDraw()
	{
		return mSharedPreferences.getBoolean(ISFRISTTO_WITHDRAW, true);
	}

	public void setFristToWithDraw(boolean isFrist)
	{
		editor.putBoolean(ISFRISTTO_WITHDRAW, isFrist);
		editor.commit();
	}
	/**
	 * Identity status reads back as "0" when never set, the same default used for the
	 * need-identity key below.
	 */
	public void setIdentity(String identity_status)
	{
		editor.putString(IDENTITY_STATUS, identity_status);
		editor.commit();
	}

	public String getIdentity()
	{
		return mSharedPreferences.getString(IDENTITY_STATUS, "0");
	}

	public void setNeedIdentity(String identity_status)
	{
		editor.putString(NEED_IDENTITY_STATUS, identity_status);
		editor.commit();
	}

	public String getNeedIdentity()
	{
		return mSharedPreferences.getString(NEED_IDENTITY_STATUS, "0");
	}
	/**
	 * Kept as an int that reads back as 0 until set; read back through getSet_Cash_Pwd.
	 */
	public void setSet_Cash_Pwd(int set_cash_pwd)
	{
		editor.putInt(SET_CASH_PWD, set_cash_pwd);
		editor.commit();
	}

	public int getSet_Cash_Pwd()
	{
		return mSharedPreferences.getInt(SET_CASH_PWD, 0);
	}
	/**
	 * Its getter is named getSet_Pwd rather than getSetPwd; both use the SET_PWD key.
	 */
	public void setSetPwd(int set_pwd)
	{
		editor.putInt(SET_PWD, set_pwd);
		editor.commit();
	}

	public int getSet_Pwd()
	{
		return mSharedPreferences.getInt(SET_PWD, 0);
	}
	public void setAdr_url(String url)
	{
		editor.putString(ADR_URL, url);
		editor.commit();
	}
	/**
	 * The search city defaults to an empty string, unlike the local city, which defaults to fixed
	 * placeholder text.
	 */
	public String getSearch_city()
	{
		return mSharedPreferences.getString(Search_CITY, "");
	}

	public void setSearch_city(String city)
	{
		editor.putString(Search_CITY, city);
		editor.commit();
	}

	public String getSearch_cityid()
	{
		return mSharedPreferences.getString(Search_CITYID, "");
	}

	public void setSearch_cityid(String cityid)
	{
		editor.putString(Search_CITYID, cityid);
		editor.commit();
	}

	public String getall_img()
	{
		return mSharedPreferences.getString(ALL_IMG, "");
	}

	public void setall_img(String all_img)
	{
		editor.putString(ALL_IMG, all_img);
		editor.commit();
	}
	public String getAdr_url()
	{
		return mSharedPreferences.getString(ADR_URL, "");
	}
	public void setAdr_title(String title)
	{
		editor.putString(ADR_TITLE, title);
		editor.commit();
	}
	public String getAdr_title()
	{
		return mSharedPreferences.getString(ADR_TITLE, "");
	}
	/**
	 * Serializes the whole object graph, so User and every field it holds must be Serializable.
	 * Otherwise writeObject throws an IOException, which is printed, and the previously stored
	 * value stays as it was.
	 */
	public void setUser(User user,Context mContext)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(user);
			// Base64 turns the binary bytes into text that putString can store; n bytes become 4 ×
			// ceil(n/3) characters, so 100 bytes take 136.
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			// The put and commit come only after encoding succeeds, so a failed serialization
			// writes nothing.
			editor.putString(USER, soft_Base64);
			editor.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Reverses setUser: reads the Base64 text, decodes it to bytes and deserializes them. Any
	 * IOException or ClassNotFoundException, including the case where nothing has been stored, is
	 * printed and leaves null as the result, so callers must check for null.
	 */
	public User getUser(Context mContext)
	{
		User user = null;
		String productBase64 = mSharedPreferences.getString(USER, "");
		// getBytes here and new String in setUser both use the platform charset; Base64 output is
		// plain ASCII, so the round trip is unaffected.
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			// The ObjectInputStream constructor reads the stream header, so a damaged or absent
			// value fails here, before readObject is reached.
			bis = new ObjectInputStream(bais);
			try
			{
				// Only the first object in the stream is read; setUser writes exactly one.
				user = (User) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return user;
	}
	/**
	 * The alias and its type are stored under separate keys and both read back as an empty string
	 * when unset.
	 */
	public void setAlias(String alisa)
	{
		editor.putString(ALIAS, alisa);
		editor.commit();
	}
	public String getAlias()
	{
		return mSharedPreferences.getString(ALIAS, "");
	}
	public void setAliasType(String alisa_type)
	{
		editor.putString(ALIAS_TYPE, alisa_type);
		editor.commit();
	}
	public String getAliasType()
	{
		return mSharedPreferences.getString(ALIAS_TYPE, "");
	}
	/**
	 * Bind flag and WX status are ints that read back as 0 until set.
	 */
	public void setBindFlag(int flag)
	{
		editor.putInt(BIND_FLAG, flag);
		editor.commit();
	}
	public int getBindFlag()
	{
		return mSharedPreferences.getInt(BIND_FLAG, 0);
	}
	public void setWXStatus(int flag)
	{
		editor.putInt(WX_STATUS, flag);
		editor.commit();
	}
	public int getWXStatus()
	{
		return mSharedPreferences.getInt(WX_STATUS, 0);
	}
	/**
	 * Same string-count pattern as the other unread keys: unset reads as "0".
	 */
	public void setUnread(String unreadMsg)
	{
		editor.putString(UNREAD, unreadMsg);
		editor.commit();
	}
	public String getUnread()
	{
		return mSharedPreferences.getString(UNREAD, "0");
	}
	/**
	 * Defaults to false, unlike the first-visit flags, which default to true.
	 */
	public void setIsIgnore(boolean tag)
	{
		editor.putBoolean(IS_IGNORE, tag);
		editor.commit();
	}
	public boolean getIsIgnore()
	{
		return mSharedPreferences.getBoolean(IS_IGNORE, false);
	}
	/**
	 * The page ID, start and end times and image are stored as raw strings with no parsing; each
	 * reads back empty when unset.
	 */
	public void setPageAsp_id(String id)
	{
		editor.putString(PAGEASP_ID, id);
		editor.commit();
	}
	public String getPageAsp_id()
	{
		return mSharedPreferences.getString(PAGEASP_ID, "");
	}
	public void setPageEndTime(String time)
	{
		editor.putString(PAGEENDTIME, time);
		editor.commit();
	}
	public String getPageEndTime()
	{
		return mSharedPreferences.getString(PAGEENDTIME, "");
	}
	public void setPageStartTime(String time)
	{
		editor.putString(PAGESTARTTIME, time);
		editor.commit();
	}
	public String getPageStartTime()
	{
		return mSharedPreferences.getString(PAGESTARTTIME, "");
	}
	public void setPageImage(String image)
	{
		editor.putString(PAGEIMAGE, image);
		editor.commit();
	}
	public String getPageImage()
	{
		return mSharedPreferences.getString(PAGEIMAGE, "");
	}
	public void setDistrict(String city)
	{
		editor.putString(DISTRICT, city);
		editor.commit();
	}
	/**
	 * When unset this returns fixed placeholder text, as getLocalCity does, while getDistrictId
	 * returns an empty string, so name and ID defaults differ.
	 */
	public String getDistrict()
	{
		return mSharedPreferences.getString(DISTRICT, "城市");
	}
	public void setDistrictId(String cityid)
	{
		editor.putString(DISTRICTID, cityid);
		editor.commit();
	}
	public String getDistrictId()
	{
		return mSharedPreferences.getString(DISTRICTID, "");
	}
	public void setLocalCity(String city)
	{
		editor.putString(LOCAL_CITY, city);
		editor.commit();
	}
	public String getLocalCity()
	{
		return mSharedPreferences.getString(LOCAL_CITY, "城市");
	}
	public void setLocalCityId(String cityid)
	{
		editor.putString(LOCAL_CITYID, cityid);
		editor.commit();
	}
	public String getLocalCityId()
	{
		return mSharedPreferences.getString(LOCAL_CITYID, "");
	}
	/**
	 * The province has no placeholder and reads back empty when unset.
	 */
	public void setProvince(String Province)
	{
		editor.putString(LOCAL_PROVINCE, Province);
		editor.commit();
	}
	public String getProvince()
	{
		return mSharedPreferences.getString(LOCAL_PROVINCE, "");
	}
	/**
	 * Same serialize-then-Base64 path as setUser, but under the literal key "SoftUpdate" instead
	 * of a field, so a rename must change both this method and getSoftUpdate.
	 */
	public void setSoftUpdate(SoftUpdate soft,Context mContext)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(soft);
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			editor.putString("SoftUpdate", soft_Base64);
			editor.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when nothing is stored or the bytes cannot be read back as an object.
	 */
	public SoftUpdate getSoftUpdate(Context mContext)
	{		
		SoftUpdate soft = null;
		String productBase64 = mSharedPreferences.getString("SoftUpdate", "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			bis = new ObjectInputStream(bais);
			try
			{
				soft = (SoftUpdate) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return soft;
	}
	/**
	 * The bank card object is stored under BANKCARD; a failed write is printed and leaves the old
	 * entry.
	 */
	public void setBankInfo(BankInfo bank,Context mContext)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(bank);
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			editor.putString(BANKCARD, soft_Base64);
			editor.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Reads only the BANKCARD entry and returns null on any read failure.
	 */
	public BankInfo getBankInfo(Context mContext)
	{		
		BankInfo bank = null;
		String productBase64 = mSharedPreferences.getString(BANKCARD, "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			bis = new ObjectInputStream(bais);
			try
			{
				bank = (BankInfo) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bank;
	}
	/**
	 * Also stores a BankInfo, but under ALIPAY, so it and the bank card are separate entries and
	 * each getter reads only its own key.
	 */
	public void setAlipayInfo(BankInfo bank,Context mContext)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(bank);
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			editor.putString(ALIPAY, soft_Base64);
			editor.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Mirrors getBankInfo on the ALIPAY key, returning null when nothing readable is stored there.
	 */
	public BankInfo getAlipayInfo(Context mContext)
	{		
		BankInfo bank = null;
		String productBase64 = mSharedPreferences.getString(ALIPAY, "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			bis = new ObjectInputStream(bais);
			try
			{
				bank = (BankInfo) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return bank;
	}
	/**
	 * The task first-visit flag reads true until false is saved.
	 */
	public boolean isFristComingtask()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_FRISTTASK, true);
	}

	public void setFristComingtask(boolean isFrist)
	{
		editor.putBoolean(SHARED_KEY_FRISTTASK, isFrist);
		editor.commit();
	}

	/**
	 * The general first-visit flag, read as true until setFristComing(false) commits.
	 */
	public boolean isFristComing()
	{
		return mSharedPreferences.getBoolean(SHARED_KEY_FRIST, true);
	}

	public void setFristComing(boolean isFrist)
	{
		editor.putBoolean(SHARED_KEY_FRIST, isFrist);
		editor.commit();
	}

	public void setTaskFlag(int flag)
	{
		editor.putInt(TASK_FLAG, flag);
		editor.commit();
	}

	/**
	 * Returns 1 when unset; for example, a new file gives 1 until setTaskFlag(0) is committed.
	 */
	public int getTaskFlag()
	{
		return mSharedPreferences.getInt(TASK_FLAG, 1);
	}

	public void setMsgFlag(int flag)
	{
		editor.putInt(MSG_FLAG, flag);
		editor.commit();
	}

	public int getMsgFlag()
	{
		return mSharedPreferences.getInt(MSG_FLAG, 1);
	}

	public void setWXFlag(int flag)
	{
		editor.putInt(WX_FLAG, flag);
		editor.commit();
	}

	public int getWXFlag()
	{
		// Unlike the task and message flags, this one returns 0 when unset.
		return mSharedPreferences.getInt(WX_FLAG, 0);
	}

	/**
	 * Cash is kept as a string, not a number, and reads back empty when unset.
	 */
	public void setCash(String value)
	{
		editor.putString(SHARED_KEY_CASH, value);
		editor.commit();
	}

	public String getCash()
	{
		return mSharedPreferences.getString(SHARED_KEY_CASH, "");
	}

	public void setPhone(String value)
	{
		editor.putString(SHARED_KEY_PHONE, value);
		editor.commit();
	}

	public String getPhone()
	{
		return mSharedPreferences.getString(SHARED_KEY_PHONE, "");
	}

	public void setApiKey(String apiKey)
	{
		editor.putString(SHARED_KEY_API_KEY, apiKey);
		editor.commit();
	}

	/**
	 * Returns a built-in default string until setApiKey stores another value.
	 */
	public String getApiKey()
	{
		return mSharedPreferences.getString(SHARED_KEY_API_KEY, "androidapiv1key");
	}

	public void setUserName(String username)
	{
		editor.putString(SHARED_KEY_USERNAME, username);
		editor.commit();
	}

	public String getUserName()
	{
		return mSharedPreferences.getString(SHARED_KEY_USERNAME, "");
	}

	public void setUserPwd(String userpwd)
	{
		editor.putString(SHARED_KEY_USERPWD, userpwd);
		editor.commit();
	}

	public String getUserPwd()
	{
		// Returns whatever string setUserPwd stored, or an empty string when unset.
		return mSharedPreferences.getString(SHARED_KEY_USERPWD, "");
	}

	public void setUserId(String userId)
	{
		editor.putString(SHARED_KEY_USERID, userId);
		editor.commit();
	}

	public String getUserId()
	{
		// The user ID defaults to "0" while the user name defaults to an empty string, so the two
		// unset defaults differ.
		return mSharedPreferences.getString(SHARED_KEY_USERID, "0");
	}

	public void setUpdateversion(String version)
	{
		editor.putString(SHARED_KEY_UPDATEVERSION, version);
		editor.commit();
	}

	public String getUpdateversion()
	{
		// The version, the update URL and the update flag all read back as "0" when unset.
		return mSharedPreferences.getString(SHARED_KEY_UPDATEVERSION, "0");
	}

	public void setUpdaterul(String version)
	{
		editor.putString(SHARED_KEY_UPDATERUL, version);
		editor.commit();
	}

	/**
	 * Reads the same key that setUpdaterul writes despite the different spelling of the method
	 * names.
	 */
	public String getUpdateurl()
	{
		return mSharedPreferences.getString(SHARED_KEY_UPDATERUL, "0");
	}

	public void setIsUpdate(String string)
	{
		editor.putString(SHARED_KEY_ISUPDATE, string);
		editor.commit();
	}

	public String getIsUpdate()
	{
		return mSharedPreferences.getString(SHARED_KEY_ISUPDATE, "0");
	}

	public void setWeiXinOauth(String string)
	{
		editor.putString(SHARED_KEY_OAUTH_WEIXIN, string);
		editor.commit();
	}

	/**
	 * The three oauth strings use separate keys and each reads back empty when unset.
	 */
	public String getWeiXinOauth()
	{
		return mSharedPreferences.getString(SHARED_KEY_OAUTH_WEIXIN, "");
	}

	public void setQQOauth(String string)
	{
		editor.putString(SHARED_KEY_OAUTH_QQ, string);
		editor.commit();
	}

	public String getqqOauth()
	{
		return mSharedPreferences.getString(SHARED_KEY_OAUTH_QQ, "");
	}

	public void setWeiBoOauth(String string)
	{
		editor.putString(SHARED_KEY_OAUTH_WEIBO, string);
		editor.commit();
	}

	public String getWeiBoOauth()
	{
		return mSharedPreferences.getString(SHARED_KEY_OAUTH_WEIBO, "");
	}

	public boolean getIsWifiPic()
	{
		// Defaults to false until setIsWifiPic(true) is stored.
		return mSharedPreferences.getBoolean(SHARED_KEY_WIFI, false);
	}

	public void setIsWifiPic(boolean isFrist)
	{
		editor.putBoolean(SHARED_KEY_WIFI, isFrist);
		editor.commit();
	}

	/**
	 * Same serialize-then-Base64 path as the other object setters, but with no context parameter.
	 */
	public void setTips(Tips tip){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try
		{
			oos = new ObjectOutputStream(baos);
			oos.writeObject(tip);
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			editor.putString(TIPS, soft_Base64);
			editor.commit();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when no tips are stored or the stored bytes cannot be read back.
	 */
	public Tips getTips(){
		Tips tips = null;
		String productBase64 = mSharedPreferences.getString(TIPS, "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			bis = new ObjectInputStream(bais);
			try
			{
				tips = (Tips) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return tips;
	}
	/**
	 * 保存数据到SharedPreferences
	 * @param linkWap
	 */
	public void setLinkWap(LinkWap linkWap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(linkWap);
			String soft_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			editor.putString(LINKWAP, soft_Base64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从SharedPreferences获取数据
	 * @return
	 */
	public LinkWap getLinkWap(){
		// Stays null unless a LinkWap is read back whole from the LINKWAP entry.
		LinkWap linkwap = null;
		String productBase64 = mSharedPreferences.getString(LINKWAP, "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream bis;
		try
		{
			bis = new ObjectInputStream(bais);
			try
			{
				linkwap = (LinkWap) bis.readObject();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return linkwap;
	}
	/**
	 * These lists are static, so every instance shares them and they last as long as the class
	 * stays loaded; no method in this class reads or changes them.
	 */
	public static List<Activity> tempActivityList = new ArrayList<Activity>();
	public static List<Activity> tempActivity2 = new ArrayList<Activity>();
	public static List<Activity> tempActivity3 = new ArrayList<Activity>();
}
