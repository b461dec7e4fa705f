/*
 * Holds the detail of one product, including its merchant's branding and ratings, pricing, sales
 * count, category, sharing texts, a join flag and a nested Introduction of the merchant.
 * parseDetail maps a whole JSON object onto one instance and returns a blank instance when parsing
 * throws. Unlike the list models nearby, this class neither extends BaseBean nor implements
 * Serializable, so Java serialization rejects its instances.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;

public class GoodsDetail {
    private String goods_id = "";// 商品ID
    private String mer_id = "";//商家ID
    private String goods_name = "";
    private String banners = "";
    /**
     * Prices and the rebate ratio are kept as text exactly as received; nothing here parses them
     * or computes with them.
     */
    private String price = "";
    private String price_disct = "";
    private String rebate_ratio = "";
    private String desc = "";
    private String mer_name = "";

    private String mer_logo = "";//商家图标url
    private String thumburl = "";
    /**
     * Ratings and statuses default to zero when the JSON omits them, and the class gives their
     * values no meaning of its own.
     */
    private float mer_score;
    private int auth_status;
    private int deposit_status;
    private int sales_cnt;
    private String cate_name = "";
    private String sell_content = "";
    private String share_url = "";//商品分享url
    /**
     * share_recom and share_text have no initializer, so they stay null until set, unlike the
     * empty-text defaults on the other strings.
     */
    private String share_recom;
    private int is_join = 0;//用户是否参加过抢单
    private String memo = "";
    private String share_text;
    /**
     * Null unless the JSON includes the nested object; in that case fastjson builds it through
     * Introduction's setters.
     */
    private Introduction introduction;

    public Introduction getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Introduction introduction) {
        this.introduction = introduction;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public String getShare_recom() {
        return share_recom;
    }

    public void setShare_recom(String share_recom) {
        this.share_recom = share_recom;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSell_content() {
        return sell_content;
    }

    public void setSell_content(String sell_content) {
        this.sell_content = sell_content;
    }

    public String getMer_logo() {
        return mer_logo;
    }

    public void setMer_logo(String mer_logo) {
        this.mer_logo = mer_logo;
    }

    public float getMer_score() {
        return mer_score;
    }

    public void setMer_score(float mer_score) {
        this.mer_score = mer_score;
    }

    public int getSales_cnt() {
        return sales_cnt;
    }

    public void setSales_cnt(int sales_cnt) {
        this.sales_cnt = sales_cnt;
    }

    public String getBanners() {
        return banners;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_disct() {
        return price_disct;
    }

    public void setPrice_disct(String price_disct) {
        this.price_disct = price_disct;
    }

    public String getRebate_ratio() {
        return rebate_ratio;
    }

    public void setRebate_ratio(String rebate_ratio) {
        this.rebate_ratio = rebate_ratio;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public static GoodsDetail parseDetail(String info) throws NetRequestException {
        // This first instance is only a placeholder, replaced below either by the parse result or
        // by a new blank instance.
        GoodsDetail entity = new GoodsDetail();
        try {
            // The caller receives whatever parseObject returns; the blank instance substitutes
            // only when an exception is thrown.
            entity = JSON.parseObject(info, GoodsDetail.class);
        } catch (Exception e) {
            // After a failure the stack trace is printed and callers see empty strings and zeros
            // instead of an exception.
            entity = new GoodsDetail();
            e.printStackTrace();
        }
        return entity;
    }
}
