/*
 * Models a merchant with naming, rebate figures, scores, location, certification data, recommended
 * merchants and goods, and decodes it from server JSON. parseDetail decodes one object.
 * meiriyouxuanList, gengduoyongjinList and pingzhituijianList decode a top-level JSON array, while
 * cainixihuanList and getbussinessList first unwrap the array under the "list" key. Each catches
 * any exception, prints its stack trace and returns a default object or an empty list instead of
 * throwing. Nested more_list entries are Bussiness objects themselves, so decoding recurses into
 * them.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Bussiness implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String mer_id;// 商家id
	/**
	 * One of the few strings given a default; most other string fields stay null until the JSON or
	 * a setter supplies them.
	 */
	private String mer_name = "";// 商家名称
	private String logo;// 商家logo
	private String brief;// 商家简介
	/**
	 * Rebate total is kept as a double here, while total_rebate and the min and max ratios are
	 * strings. They are separate properties, and none is derived from another in this class.
	 */
	private double rebate_sum;// 返利总金额
	private String rebate_ratio_min;// 返利最小比例
	private String rebate_ratio_max;// 返利最大比例
	private String total_rebate;// 返利总额
	/**
	 * Empty by default rather than null.
	 */
	private String banner = "";// 商家展示图
	private Introduction introduction;// 商家介绍
	private String addr_detail ;// 商户地址
	private String desc ;// 商家数据
	/**
	 * Scores are floats that default to 0.0 when the JSON omits them, so a zero score cannot be
	 * told apart from a missing one.
	 */
	private float score ;// 商家评分
	private float score_desc ;// 商家描述 评分
	private float score_serv ;// 商家服务 评分
	private float score_rebate ;// 商家返利 评分
	/**
	 * Defaults to 0 until the JSON sets a count.
	 */
	private int photo_cnt = 0;// 商家图片展示数量
	/**
	 * Holds full Bussiness objects, so decoding fills them with the same defaults as the top-level
	 * merchant. It stays null when absent.
	 */
	private ArrayList<Bussiness> more_list;// 商家推荐数据
	private String sell_desc ;// 推销描述
	private String sell_user_cnt = "";// 推荐数量
	private String sell_content ;// 推销内容
	private String area_lng ;// 商家经度
	private String area_lat ;// 商家纬度
	private String cate_name ;// 分类1
	private String auth_status ;// 实名认证
	private String deposit_status ;// 保证金最高级别认证
	/**
	 * Starts as an empty list rather than null, so a merchant whose JSON has no goods_list key
	 * still yields an iterable list.
	 */
	private ArrayList<MGoods> goods_list = new ArrayList<MGoods>();// 商家商品
	/**
	 * These counts default to "0" while sell_user_cnt defaults to "", so display code sees
	 * different placeholders for missing values.
	 */
	private String sales_cnt = "0";// 月消费
	private String sell_cnt = "0";
	/**
	 * Primitive int, so an absent value reads as 0, the not-joined case.
	 */
	private int is_join = 0;// 是否是加盟（1为是，0为否）
	private String deposit_level;// 保证金级别
	private String joinkl_url;// 加盟快捞URL
	private String company_identify;// 网站认证状态（1为通过，0为不通过）
	private String rebate_identify;// 返利标识认证状态（1为通过，0为不通过）
	private String identify_company_desc;// 加盟快捞描述
	private String company_name;// 公司
	private String company_license;// 营业执照
	private String company_type;// 公司类型
	private String company_scope;// 公司经营范围
	private String company_found_date;// 公司成立年限
	private String company_expire_date;// 营业执照保质期
	private String company_identify_date;// 网站注册日期
	private String identify_rebate_desc;// 返利标识描述
	private String dispute_guide_desc;// 售后纠纷保证金认证描述
	
	public int getPhoto_cnt()
	{
		return photo_cnt;
	}

	public void setPhoto_cnt(int photo_cnt)
	{
		this.photo_cnt = photo_cnt;
	}

	public Introduction getIntroduction()
	{
	    return introduction;
	}

	public void setIntroduction(Introduction introduction)
	{
	    this.introduction = introduction;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid()
	{
	    return serialVersionUID;
	}

	public String getArea_lng()
	{
		return area_lng;
	}

	public void setArea_lng(String area_lng)
	{
		this.area_lng = area_lng;
	}

	public String getArea_lat()
	{
		return area_lat;
	}

	public void setArea_lat(String area_lat)
	{
		this.area_lat = area_lat;
	}

	public String getTotal_rebate()
	{
		return total_rebate;
	}

	public void setTotal_rebate(String total_rebate)
	{
		this.total_rebate = total_rebate;
	}

	public String getSell_user_cnt()
	{
		return sell_user_cnt;
	}

	public void setSell_user_cnt(String sell_user_cnt)
	{
		this.sell_user_cnt = sell_user_cnt;
	}

	public String getSales_cnt()
	{
		return sales_cnt;
	}

	public void setSales_cnt(String sales_cnt)
	{
		this.sales_cnt = sales_cnt;
	}

	public int getIs_join()
	{
		return is_join;
	}

	public void setIs_join(int is_join)
	{
		this.is_join = is_join;
	}

	public String getSell_cnt()
	{
		return sell_cnt;
	}

	public void setSell_cnt(String sell_cnt)
	{
		this.sell_cnt = sell_cnt;
	}

	public String getDeposit_level()
	{
		return deposit_level;
	}

	public void setDeposit_level(String deposit_level)
	{
		this.deposit_level = deposit_level;
	}

	public String getJoinkl_url()
	{
		return joinkl_url;
	}

	public void setJoinkl_url(String joinkl_url)
	{
		this.joinkl_url = joinkl_url;
	}

	public String getCompany_identify()
	{
		return company_identify;
	}

	public void setCompany_identify(String company_identify)
	{
		this.company_identify = company_identify;
	}

	public String getRebate_identify()
	{
		return rebate_identify;
	}

	public void setRebate_identify(String rebate_identify)
	{
		this.rebate_identify = rebate_identify;
	}

	public String getIdentify_company_desc()
	{
		return identify_company_desc;
	}

	public void setIdentify_company_desc(String identify_company_desc)
	{
		this.identify_company_desc = identify_company_desc;
	}

	public String getCompany_name()
	{
		return company_name;
	}

	public void setCompany_name(String company_name)
	{
		this.company_name = company_name;
	}

	public String getCompany_license()
	{
		return company_license;
	}

	public void setCompany_license(String company_license)
	{
		this.company_license = company_license;
	}

	public String getCompany_type()
	{
		return company_type;
	}

	public void setCompany_type(String company_type)
	{
		this.company_type = company_type;
	}

	public String getCompany_scope()
	{
		return company_scope;
	}

	public void setCompany_scope(String company_scope)
	{
		this.company_scope = company_scope;
	}

	public String getCompany_found_date()
	{
		return company_found_date;
	}

	public void setCompany_found_date(String company_found_date)
	{
		this.company_found_date = company_found_date;
	}

	public String getCompany_expire_date()
	{
		return company_expire_date;
	}

	public void setCompany_expire_date(String company_expire_date)
	{
		this.company_expire_date = company_expire_date;
	}

	public String getCompany_identify_date()
	{
		return company_identify_date;
	}

	public void setCompany_identify_date(String company_identify_date)
	{
		this.company_identify_date = company_identify_date;
	}

	public String getIdentify_rebate_desc()
	{
		return identify_rebate_desc;
	}

	public void setIdentify_rebate_desc(String identify_rebate_desc)
	{
		this.identify_rebate_desc = identify_rebate_desc;
	}

	public String getDispute_guide_desc()
	{
		return dispute_guide_desc;
	}

	public void setDispute_guide_desc(String dispute_guide_desc)
	{
		this.dispute_guide_desc = dispute_guide_desc;
	}

	public float getScore()
	{
		return score;
	}

	public void setScore(float score)
	{
		this.score = score;
	}

	public float getScore_desc()
	{
		return score_desc;
	}

	public void setScore_desc(float score_desc)
	{
		this.score_desc = score_desc;
	}

	public float getScore_serv()
	{
		return score_serv;
	}

	public void setScore_serv(float score_serv)
	{
		this.score_serv = score_serv;
	}

	public float getScore_rebate()
	{
		return score_rebate;
	}

	public void setScore_rebate(float score_rebate)
	{
		this.score_rebate = score_rebate;
	}

	public String getBanner()
	{
		return banner;
	}

	public void setBanner(String banner)
	{
		this.banner = banner;
	}

	public String getAddr_detail()
	{
		return addr_detail;
	}

	public void setAddr_detail(String addr_detail)
	{
		this.addr_detail = addr_detail;
	}

	public String getBrief()
	{
		return brief;
	}

	public void setBrief(String brief)
	{
		this.brief = brief;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getSell_desc()
	{
		return sell_desc;
	}

	public void setSell_desc(String sell_desc)
	{
		this.sell_desc = sell_desc;
	}

	public String getSell_content()
	{
		return sell_content;
	}

	public void setSell_content(String sell_content)
	{
		this.sell_content = sell_content;
	}

	public ArrayList<Bussiness> getMore_list()
	{
		return more_list;
	}

	public void setMore_list(ArrayList<Bussiness> more_list)
	{
		this.more_list = more_list;
	}

	public double getRebate_sum()
	{
		return rebate_sum;
	}

	public String getRebate_ratio_min()
	{
		return rebate_ratio_min;
	}

	public void setRebate_ratio_min(String rebate_ratio_min)
	{
		this.rebate_ratio_min = rebate_ratio_min;
	}

	public String getRebate_ratio_max()
	{
		return rebate_ratio_max;
	}

	public void setRebate_ratio_max(String rebate_ratio_max)
	{
		this.rebate_ratio_max = rebate_ratio_max;
	}

	public void setRebate_sum(double rebate_sum)
	{
		this.rebate_sum = rebate_sum;
	}

	public ArrayList<MGoods> getGoods_list()
	{
		return goods_list;
	}

	public void setGoods_list(ArrayList<MGoods> goods_list)
	{
		this.goods_list = goods_list;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getMer_id()
	{
		return mer_id;
	}

	public void setMer_id(String mer_id)
	{
		this.mer_id = mer_id;
	}

	public String getMer_name()
	{
		return mer_name;
	}

	public void setMer_name(String mer_name)
	{
		this.mer_name = mer_name;
	}

	public String getCate_name()
	{
		return cate_name;
	}

	public void setCate_name(String cate_name)
	{
		this.cate_name = cate_name;
	}

	public String getAuth_status()
	{
		return auth_status;
	}

	public void setAuth_status(String auth_status)
	{
		this.auth_status = auth_status;
	}

	public String getDeposit_status()
	{
		return deposit_status;
	}

	public void setDeposit_status(String deposit_status)
	{
		this.deposit_status = deposit_status;
	}

	// 单个处理
	public static Bussiness parseDetail(String info) throws NetRequestException
	{
		Bussiness bussiness = new Bussiness();
		try
		{
			// Expects info to be a single JSON object at the top level, with no wrapper key. On
			// any exception a new all-default Bussiness is returned instead.
			bussiness = JSON.parseObject(info, Bussiness.class);
			return bussiness;
		}
		catch (Exception e)
		{
			bussiness = new Bussiness();
			e.printStackTrace();
		}
		return bussiness;

	}

	// 每日优选商家列表
	public static ArrayList<Bussiness> meiriyouxuanList(String info) throws NetRequestException, JSONException
	{
		ArrayList<Bussiness> list = new ArrayList<Bussiness>();
		try
		{
			// info must itself be a JSON array, unlike cainixihuanList and getbussinessList, which
			// read the array under "list". Any exception yields an empty list.
			list = (ArrayList<Bussiness>) JSON.parseArray(info, Bussiness.class);// json数组处理
		}
		catch (Exception e)
		{
			list = new ArrayList<Bussiness>();
			e.printStackTrace();
		}
		return list;

	}

	// 更多佣金商家列表
	public static ArrayList<Bussiness> gengduoyongjinList(String info) throws NetRequestException, JSONException
	{
		ArrayList<Bussiness> list = new ArrayList<Bussiness>();
		try
		{
			// Same decoding as meiriyouxuanList: a top-level array, and an empty list on any
			// exception.
			list = (ArrayList<Bussiness>) JSON.parseArray(info, Bussiness.class);// json数组处理
		}
		catch (Exception e)
		{
			list = new ArrayList<Bussiness>();
			e.printStackTrace();
		}
		return list;

	}

	// 品质推荐商家列表
	public static ArrayList<Bussiness> pingzhituijianList(String info) throws NetRequestException, JSONException
	{
		ArrayList<Bussiness> list = new ArrayList<Bussiness>();
		try
		{
			// Same decoding again. Each of these three methods has its own copy, so changing one
			// does not affect the others.
			list = (ArrayList<Bussiness>) JSON.parseArray(info, Bussiness.class);// json数组处理
		}
		catch (Exception e)
		{
			list = new ArrayList<Bussiness>();
			e.printStackTrace();
		}
		return list;

	}

	// 最有可能喜欢的
	public static ArrayList<Bussiness> cainixihuanList(String info) throws NetRequestException, JSONException
	{
		ArrayList<Bussiness> list = new ArrayList<Bussiness>();
		try
		{
			// Example: {"list":[{"mer_id":"5","mer_name":"A"}]} gives one Bussiness with mer_id
			// "5" and mer_name "A", plus defaults such as an empty goods_list and sales_cnt "0".
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("list");
				list = (ArrayList<Bussiness>) JSON.parseArray(data, Bussiness.class);// json数组处理
				// A missing "list" key makes parseArray return null; swapping in an empty list
				// keeps the return non-null.
				if (list == null)
				{
					list = new ArrayList<Bussiness>();
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, such as input that is not a JSON object, resets the result to an
			// empty list.
			list = new ArrayList<Bussiness>();
			e.printStackTrace();
		}
		return list;

	}

	// 商家搜索
	public static ArrayList<Bussiness> getbussinessList(String info) throws NetRequestException, JSONException
	{
		ArrayList<Bussiness> list = new ArrayList<Bussiness>();
		try
		{
			// Decodes exactly like cainixihuanList: an object whose "list" key holds the merchant
			// array. It returns an empty list for a missing key, input that parses to null, or any
			// exception.
			JSONObject result = JSONObject.parseObject(info);
			if (result != null)
			{
				String data = result.getString("list");
				list = (ArrayList<Bussiness>) JSON.parseArray(data, Bussiness.class);// json数组处理
				if (list == null)
				{
					list = new ArrayList<Bussiness>();
				}
			}
		}
		catch (Exception e)
		{
			list = new ArrayList<Bussiness>();
			e.printStackTrace();
		}
		return list;

	}

}
