/*
 * Holds one transaction record as parsed from server JSON: its identifiers and amounts, times, the
 * goods and merchant shown with it, customer contact, rating, authentication and payment status.
 * The two static parsers turn a response string into a list of these objects through fastjson.
 * Fastjson fills each instance through its setters, so the snake_case setter names decide which
 * JSON keys are read. On a parse exception, both parsers print the error and return the empty list
 * they created before parsing. Instances are Serializable, so they can be passed or stored with
 * Java serialization.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Verification implements Serializable{
	
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** 交易ID */
	private int		sell_id			= 0;
	/** 交易单号 */
	private String		sell_no			= "";
	/** 返利比例 */
	private double		rebate			= 0;

	/** 交易额 */
	private double sales = 0;
	
	/** 月供 */
	private double		mouth_fees		= 0;
	/** 交易时间*/
	private long 	ist_time			= 0;
	/** 时间字符串 */
	private String		date			= "";
	
	/** 商户商品ID */
	private String		goods_id		= "";
	/** 商品名称 */
	private String		goods_name		= "";
	/** 商品缩略图 */
	private String		thumburl		= "";
	
	/** 商户logo */
	private String		mer_logo			= "";
	/** 商户名称 */
	private String		mer_name		= "";
	/** 1-未通过 2-已通过 3-待认证 4-待升级 5-被拒绝 */
	private int		auth_status		= 0;
	/** 所在行业 */
	private String		cate_name		= "";
	/** 评价ID */
	private int		rate_id			= 0;
	/** 是否是认证商户 */
	private int 	deposit_status  = 0;
	/** 是否有评价 */
	private int		is_rate			= 0;
	
	/**
	 * Nested merchant object; when non-null it is written along with the record during Java
	 * serialization, so its type must also be Serializable or writing throws
	 * NotSerializableException.
	 */
	private Bussiness mer = null;
	
	/**
	 * Stays null unless the JSON carries this key or setGoods is called, because fastjson only
	 * calls setters for keys present, so callers must check before iterating.
	 */
	private List<MGoods >goods = null;
	/** 销售数量 */
	private int sale_cnt = 0;
	/** 交易名称（用户名称）
	 */
	private String cust_name = "";
	/** 预约用户电话 */
	private String cust_phone = "";
	/** 交易时间 */
	private long	tran_time = 0;
	
	/** 支付状态[0:未付款,1:已付款[买家],2:传单状态[暂未支付],3:申诉中] 
	 */
	private int		is_pay = 0;
	
	/** 成功时间
	 */
	
	private long suc_time = 0;
	
	/**
	 * The accessors are named isShowmoth and setShowmoth, so the bean property seen by JSON
	 * mapping follows those accessor names rather than the field name.
	 */
	private boolean	isShowmoth = false;
	
	/**
	 * Keeps its default of 0 when the response has no tax value.
	 */
	private double	tax				= 0;
	
	
	
	
	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public boolean isShowmoth() {
		return isShowmoth;
	}

	public void setShowmoth(boolean isShowmoth) {
		this.isShowmoth = isShowmoth;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public long getSuc_time() {
		return suc_time;
	}

	public void setSuc_time(long suc_time) {
		this.suc_time = suc_time;
	}

	public double getSales() {
		return sales;
	}

	public void setSales(double sales) {
		this.sales = sales;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_phone() {
		return cust_phone;
	}

	public void setCust_phone(String cust_phone) {
		this.cust_phone = cust_phone;
	}

	public long getTran_time() {
		return tran_time;
	}

	public void setTran_time(long tran_time) {
		this.tran_time = tran_time;
	}

	public int getSale_cnt() {
		return sale_cnt;
	}

	public void setSale_cnt(int sale_cnt) {
		this.sale_cnt = sale_cnt;
	}

	public String getSell_no() {
		return sell_no;
	}

	public void setSell_no(String sell_no) {
		this.sell_no = sell_no;
	}

	public Bussiness getMer() {
		return mer;
	}

	public void setMer(Bussiness mer) {
		this.mer = mer;
	}

	public List<MGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<MGoods> goods) {
		this.goods = goods;
	}

	public int getRate_id() {
		return rate_id;
	}

	public void setRate_id(int rate_id) {
		this.rate_id = rate_id;
	}

	public int getIs_rate() {
		return is_rate;
	}

	public void setIs_rate(int is_rate) {
		this.is_rate = is_rate;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getMouth_fees() {
		return mouth_fees;
	}

	public void setMouth_fees(double mouth_fees) {
		this.mouth_fees = mouth_fees;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getMer_logo() {
		return mer_logo;
	}

	public void setMer_logo(String mer_logo) {
		this.mer_logo = mer_logo;
	}

	public int getSell_id() {
		return sell_id;
	}

	public void setSell_id(int sell_id) {
		this.sell_id = sell_id;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public long getIst_time() {
		return ist_time;
	}

	public void setIst_time(long ist_time) {
		this.ist_time = ist_time;
	}

	public String getMer_name() {
		return mer_name;
	}

	public void setMer_name(String mer_name) {
		this.mer_name = mer_name;
	}

	public int getAuth_status() {
		return auth_status;
	}

	public void setAuth_status(int auth_status) {
		this.auth_status = auth_status;
	}

	public int getDeposit_status() {
		return deposit_status;
	}

	public void setDeposit_status(int deposit_status) {
		this.deposit_status = deposit_status;
	}

	/**
	 * 解析 "list" 字段中的记录列表
	 */
	public static ArrayList<Verification> parseJSONArrray(String info)
			throws NetRequestException, JSONException {
		// Returned unchanged if anything below throws, so malformed input yields an empty list
		// rather than null.
		ArrayList<Verification> list = new ArrayList<Verification>();

		try {
			// Malformed or non-object text fails here or at the next call, and the catch turns
			// that into the empty result.
			JSONObject obj = JSONObject.parseObject(info);

			// Reads the array nested under the "list" key back out as raw text so it can be parsed
			// a second time into typed objects; temp is null when the key is absent.
			String temp = obj.getString("list");

			// Each element becomes a Verification filled through its setters; keys with no
			// matching setter are ignored.
			list = (ArrayList<Verification>) JSON.parseArray(temp,
					Verification.class);
			// parseArray can yield null, for example for a missing "list" key, so this keeps the
			// method from ever returning null.
			if (list == null) {
				list = new ArrayList<Verification>();
			}
		} catch (Exception e) {
			// Failures are only printed, so callers cannot tell a parse error from a response with
			// no records.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 直接将 JSON 数组解析为记录列表
	 */
	public static ArrayList<Verification> parseJSONArrray2(String info) throws NetRequestException, JSONException
	{
		// Unlike parseJSONArrray, info must itself be the JSON array, such as "[{...}]", not an
		// object that wraps it under "list".
		ArrayList<Verification>list = new ArrayList<Verification>();
		try{
			list = (ArrayList<Verification>) JSON.parseArray(info,Verification.class);
		}catch(Exception e){
			// A parse error is printed and the empty list created above is returned.
			e.printStackTrace();
		}
		return list;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}
}
