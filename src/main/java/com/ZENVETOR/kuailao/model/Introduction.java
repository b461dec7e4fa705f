/*
 * Holds a merchant's introduction as plain text fields: contact details, recommendation texts,
 * payment notes, a reward formula, opening hours and a description. It has no parser of its own.
 * GoodsDetail's parsing fills it when the product JSON carries an introduction object, matching
 * keys to these setters. Every field starts as empty text, so a missing key reads back as ""
 * rather than null.
 */
package com.ZENVETOR.kuailao.model;

public class Introduction {
    private String cus_name = "";//商家名称
    private String cus_logo = "";//商家logo
    private String cus_tel = "";//商家固定电话
    /**
     * Stored as free text like cus_tel beside it; nothing here checks the format of either number.
     */
    private String cus_phone = "";
    private String cus_qq = "";//商家QQ
    private String cus_wechat = "";//商家微信号


    //商家简介模块
    private String recommend_reason = "";//推荐原因

    /**
     * These accessors sit among the field declarations; their position does not affect JSON
     * mapping, which goes by setter name.
     */
    public String getCus_phone() {
        return cus_phone;
    }

    public void setCus_phone(String cus_phone) {
        this.cus_phone = cus_phone;
    }

    //优惠力度模块
    private String recommend_discount = "";//优惠力度
    private String recommend_products = "";//推荐商品
    private String special_products = "";//特价商品

    //特别说明模块
    private String payment_instructions = "";//付款说明，建议付款方法
    /**
     * The formula is kept as display text; nothing in this class evaluates it.
     */
    private String formula = "";//现金奖励公式
    private String open_time = "";//营业时间
    /**
     * Separate from the recommendation fields above; each text is set independently and none is
     * derived from another.
     */
    private String desc = "";//商家简介内容



    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getCus_logo() {
        return cus_logo;
    }

    public void setCus_logo(String cus_logo) {
        this.cus_logo = cus_logo;
    }

    public String getCus_tel() {
        return cus_tel;
    }

    public void setCus_tel(String cus_tel) {
        this.cus_tel = cus_tel;
    }

    public String getCus_qq() {
        return cus_qq;
    }

    public void setCus_qq(String cus_qq) {
        this.cus_qq = cus_qq;
    }

    public String getCus_wechat() {
        return cus_wechat;
    }

    public void setCus_wechat(String cus_wechat) {
        this.cus_wechat = cus_wechat;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public String getRecommend_discount() {
        return recommend_discount;
    }

    public void setRecommend_discount(String recommend_discount) {
        this.recommend_discount = recommend_discount;
    }

    public String getRecommend_products() {
        return recommend_products;
    }

    public void setRecommend_products(String recommend_products) {
        this.recommend_products = recommend_products;
    }

    public String getSpecial_products() {
        return special_products;
    }

    public void setSpecial_products(String special_products) {
        this.special_products = special_products;
    }

    public String getPayment_instructions() {
        return payment_instructions;
    }

    public void setPayment_instructions(String payment_instructions) {
        this.payment_instructions = payment_instructions;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
