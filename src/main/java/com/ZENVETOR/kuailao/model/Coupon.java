/*
 * Holds one coupon record as delivered in JSON. It carries the coupon's counts and timestamps, its
 * usage state, the issuing advertiser's display details and the data for handing it to another
 * user. fastjson fills instances through the public setters, so each field name must match its
 * JSON key exactly, underscores included. The static parseJSONArrray reads a response object,
 * takes its "coupons" array and turns it into a list of Coupon, falling back to an empty list
 * instead of throwing. The class extends BaseBean and is Serializable, so instances can go through
 * Java serialization.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Coupon extends BaseBean implements Serializable {
    /**
     * Fixed at 1; changing it makes data serialized with the old value unreadable by this class.
     */
    private static final long serialVersionUID = 1L;
    private int cou_id;
    /**
     * String fields start as empty text, so a new instance, or one whose JSON lacks the key,
     * returns "" rather than null from its getter.
     */
    private String cou_name = "";
    private String cash = "";
    private int adver_id;//广告主Id
    private int task_id;//任务Id
    private String cou_detail_img = "";//代金券详情图片
    private String use_tips = "";//使用方法说明
    /**
     * The three counts are separate ints taken from the JSON; nothing here keeps any relation
     * between them, such as used not exceeding received.
     */
    private int total_cnt;//优惠券数量
    private int receive_cnt;//已领取数量
    private int use_cnt;//已使用数量
    /**
     * All times are raw long values stored exactly as received; nothing in this class converts or
     * compares them.
     */
    private long end_time;//活动结束时间
    private long ist_time;//代金券生成时间
    private long receive_time;//领取时间
    /**
     * Only the four codes in the trailing note have a stated meaning; the class does not check the
     * value, so any other integer from the JSON is stored as it is.
     */
    private int use_flag;//使用标志，1:已使用 2:未使用 3:已过期 4:已转出
    private long use_time;//使用时间
    private long give_time;//转出领取时间
    private String adver_imgs = "";
    private String adver_logo = "";//商家图标url
    private int cu_id;
    private String adver_addr = "";
    private String adver_url = "";
    private String adver_tell = "";
    private String adver_name = "";
    private String cash_type = ""; //平台券

    private int tag_color; //标签颜色


    private String give_url = "";//转出二维码海报地址
    private String give_title = "";
    private String give_recom = "";

    public int getTag_color() {
        return tag_color;
    }

    public void setTag_color(int tag_color) {
        this.tag_color = tag_color;
    }

    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    public int getCou_id() {
        return cou_id;
    }

    public void setCou_id(int cou_id) {
        this.cou_id = cou_id;
    }

    public String getCou_name() {
        return cou_name;
    }

    public void setCou_name(String cou_name) {
        this.cou_name = cou_name;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getAdver_id() {
        return adver_id;
    }

    public void setAdver_id(int adver_id) {
        this.adver_id = adver_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getCou_detail_img() {
        return cou_detail_img;
    }

    public void setCou_detail_img(String cou_detail_img) {
        this.cou_detail_img = cou_detail_img;
    }

    public String getUse_tips() {
        return use_tips;
    }

    public void setUse_tips(String use_tips) {
        this.use_tips = use_tips;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public int getReceive_cnt() {
        return receive_cnt;
    }

    public void setReceive_cnt(int receive_cnt) {
        this.receive_cnt = receive_cnt;
    }

    public int getUse_cnt() {
        return use_cnt;
    }

    public void setUse_cnt(int use_cnt) {
        this.use_cnt = use_cnt;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getIst_time() {
        return ist_time;
    }

    public void setIst_time(long ist_time) {
        this.ist_time = ist_time;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public int getUse_flag() {
        return use_flag;
    }

    public void setUse_flag(int use_flag) {
        this.use_flag = use_flag;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public long getGive_time() {
        return give_time;
    }

    public void setGive_time(long give_time) {
        this.give_time = give_time;
    }

    public String getAdver_imgs() {
        return adver_imgs;
    }

    public void setAdver_imgs(String adver_imgs) {
        this.adver_imgs = adver_imgs;
    }

    public String getAdver_logo() {
        return adver_logo;
    }

    public void setAdver_logo(String adver_logo) {
        this.adver_logo = adver_logo;
    }

    public int getCu_id() {
        return cu_id;
    }

    public void setCu_id(int cu_id) {
        this.cu_id = cu_id;
    }

    public String getAdver_addr() {
        return adver_addr;
    }

    public void setAdver_addr(String adver_addr) {
        this.adver_addr = adver_addr;
    }

    public String getAdver_url() {
        return adver_url;
    }

    public void setAdver_url(String adver_url) {
        this.adver_url = adver_url;
    }

    public String getAdver_tell() {
        return adver_tell;
    }

    public void setAdver_tell(String adver_tell) {
        this.adver_tell = adver_tell;
    }

    public String getAdver_name() {
        return adver_name;
    }

    public void setAdver_name(String adver_name) {
        this.adver_name = adver_name;
    }

    public String getGive_url() {
        return give_url;
    }

    public void setGive_url(String give_url) {
        this.give_url = give_url;
    }

    public String getGive_title() {
        return give_title;
    }

    public void setGive_title(String give_title) {
        this.give_title = give_title;
    }

    public String getGive_recom() {
        return give_recom;
    }

    public void setGive_recom(String give_recom) {
        this.give_recom = give_recom;
    }

    /**
     * Static accessor for the serialization constant, so it returns 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @param info json string
     * @explain 将JSON字符串转换成Coupon
     */
    public static ArrayList<Coupon> parseJSONArrray(String info) throws NetRequestException, JSONException {

        // Every exit path below either keeps a list or replaces it with a new one, so callers
        // never receive null.
        ArrayList<Coupon> arrayBase = new ArrayList<Coupon>();

        try {
            JSONObject jsonObject;

            // The response must be a JSON object holding the array under "coupons"; for example
            // {"coupons":[{"cou_id":5}]} yields one Coupon with cou_id 5 and every other field at
            // its default.
            jsonObject = JSONObject.parseObject(info);

            // getString returns the array's JSON text, which is then parsed a second time into
            // typed objects; a missing key gives null here.
            String jsonArrStr = jsonObject.getString("coupons");

            // Each array element becomes a new Coupon by matching keys to setters; keys with no
            // matching setter are ignored.
            arrayBase = (ArrayList<Coupon>) JSON.parseArray(jsonArrStr, Coupon.class);
            // parseArray can return null rather than throw, for example when the "coupons" key was
            // missing, so this fallback keeps the result non-null.
            if (arrayBase == null) {
                arrayBase = new ArrayList<Coupon>();
            }

        } catch (Exception e) {
            // Any failure, whether malformed text, a missing object or a mapping error, prints its
            // stack trace and becomes an empty list. As a result this body raises neither of the
            // declared exceptions.
            arrayBase = new ArrayList<Coupon>();
            e.printStackTrace();
        }

        return arrayBase;
    }



}
