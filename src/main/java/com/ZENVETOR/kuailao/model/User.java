/*
 * Holds the signed-in user's profile: the API key, contact and location strings, membership level,
 * times in seconds, password flags, WeChat flags and push settings. Every String field starts
 * non-null, mostly empty, so a fresh User can be displayed without null checks, while the int and
 * long fields default to 0. parseJSON1 is the way in from a server response. fastjson fills the
 * object through the setters, so JSON keys must match the snake_case names such as nick_name and
 * reg_time.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Logged-in user as returned by user/info, user/lgn_reg, user/register and user/oauth_reg.
 * Serializable because SharePreferenceUtil stores it with ObjectOutputStream.
 */
public class User implements Serializable {

	/**
	 * Fixed serial version, so saved User objects can be read back as long as the field layout
	 * stays compatible. Removing fields or changing their types can make previously saved objects
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String key = "";// 接口密钥（X-API-KEY）
	private String phone = "";// 手机号
	private String nick_name = "";// 昵称
	private String headimgurl = "";// 头像
	private String province = "";// 省份
	private String city = "";// 城市
	private int level;// 会员等级
	/**
	 * Seconds, not milliseconds. Multiply by 1000L before handing it to Date or Calendar, as
	 * Coupon_Detail_Activity does with end_time. The same applies to last_cash.
	 */
	private long reg_time;// 注册时间（秒）
	private int set_pwd;// 是否设置登录密码（1为是，0为否）
	private int set_cash_pwd;// 是否设置提现密码（1为是，0为否）
	private String identity_status = "";// 实名认证状态
	/**
	 * Unlike set_pwd and set_cash_pwd, which are ints, the WeChat flags are Strings that default
	 * to "0", so compare them with equals rather than numerically.
	 */
	private String wx_flag = "0";// 是否绑定微信
	private String wx_status = "0";// 是否关注公众号
	private String wx_name = "";// 微信昵称
	private long last_cash;// 上次提现时间（秒）
	private String push_tags = "";// 推送标签
	private String alias = "";// 推送别名（类型-别名）

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getReg_time() {
		return reg_time;
	}

	public void setReg_time(long reg_time) {
		this.reg_time = reg_time;
	}

	public int getSet_pwd() {
		return set_pwd;
	}

	public void setSet_pwd(int set_pwd) {
		this.set_pwd = set_pwd;
	}

	public int getSet_cash_pwd() {
		return set_cash_pwd;
	}

	public void setSet_cash_pwd(int set_cash_pwd) {
		this.set_cash_pwd = set_cash_pwd;
	}

	public String getIdentity_status() {
		return identity_status;
	}

	public void setIdentity_status(String identity_status) {
		this.identity_status = identity_status;
	}

	public String getWx_flag() {
		return wx_flag;
	}

	public void setWx_flag(String wx_flag) {
		this.wx_flag = wx_flag;
	}

	public String getWx_status() {
		return wx_status;
	}

	public void setWx_status(String wx_status) {
		this.wx_status = wx_status;
	}

	public String getWx_name() {
		return wx_name;
	}

	public void setWx_name(String wx_name) {
		this.wx_name = wx_name;
	}

	public long getLast_cash() {
		return last_cash;
	}

	public void setLast_cash(long last_cash) {
		this.last_cash = last_cash;
	}

	public String getPush_tags() {
		return push_tags;
	}

	public void setPush_tags(String push_tags) {
		this.push_tags = push_tags;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * The user fields sit at the top level of info. On a parse error a fresh default User is
	 * returned and the exception is only printed.
	 */
	public static User parseJSON1(String info) throws NetRequestException {
		User user = new User();
		try {
			// Keys missing from info leave the field defaults in place, and keys with no matching
			// setter are ignored.
			user = JSON.parseObject(info, User.class);
		} catch (Exception e) {
			// Any parse failure, such as malformed JSON or a value of the wrong type, yields an
			// all-default User. Callers can only tell this apart from a real profile by checking
			// fields such as key.
			user = new User();
			e.printStackTrace();
		}
		return user;
	}
}
