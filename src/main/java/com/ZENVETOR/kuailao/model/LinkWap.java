/*
 * Holds page addresses from the app configuration, one string per page: FAQ, contact, business,
 * user and merchant tutorials, and income tax. Each starts as empty text, so a page the
 * configuration omits reads back as "" and callers need to check for that before opening it.
 */
package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * 应用相关配置的页面地址<br>
 * 商家介绍 business<br>
 * 常见问题FAQ faq<br>
 * 联系我们 contact_us
 */
public class LinkWap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String faq = "";
    private String contact_us = "";
    private String business = "";
    private String user_tutorial = "";
    private String mer_tutorial = "";
    /**
     * income_tax is missing from the class note above, but it is filled and read the same way as
     * the other addresses.
     */
    private String income_tax = "";


    public String getIncome_tax() {
        return income_tax;
    }

    public void setIncome_tax(String income_tax) {
        this.income_tax = income_tax;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getContact_us() {
        return contact_us;
    }

    public void setContact_us(String contact_us) {
        this.contact_us = contact_us;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getUser_tutorial() {
        return user_tutorial;
    }

    public void setUser_tutorial(String user_tutorial) {
        this.user_tutorial = user_tutorial;
    }

    public String getMer_tutorial() {
        return mer_tutorial;
    }

    public void setMer_tutorial(String mer_tutorial) {
        this.mer_tutorial = mer_tutorial;
    }
}
