/*
 * Holds income and user-statistics figures in one flat shape that several responses share. Those
 * include user entries with nickname and avatar, level configuration entries, dated income rows
 * and summary counters. Which fields are filled depends on the response parsed; the rest keep
 * their defaults. The four static parsers differ only in where the array sits: under "users",
 * under "level_config", under "list", or as the whole input text. Each turns a thrown failure into
 * an empty list.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Income extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String nick_name = "";
    private String headimgurl = "";// 头像图片路径
    private String total_in = "";//想要、正在做、已经做的任务数量
    /**
     * Numeric fields default to zero, so a value missing from the JSON cannot be told apart from a
     * real zero.
     */
    private double cash_left = 0;
    /**
     * read_cnt, cal, date and msg_cnt have no initializer, so they stay null when the JSON omits
     * them, unlike nick_name, headimgurl and total_in.
     */
    private String read_cnt;//文章阅读量

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getMouth_income() {
        return mouth_income;
    }

    public void setMouth_income(double mouth_income) {
        this.mouth_income = mouth_income;
    }

    /**
     * These fields are declared after accessors that use them; declaration order does not matter
     * to fastjson, which matches keys by setter name.
     */
    private double mouth_income;//月累计收益
    private long log_time;

    public long getLog_time() {
        return log_time;
    }

    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }

    public String getRead_cnt() {
        return read_cnt;
    }

    public void setRead_cnt(String read_cnt) {
        this.read_cnt = read_cnt;
    }

    private String cal;//显示的是公式
    private double income; //收益额
    private double cash_sell_in; //现金--做单收益额
    private double cash_share_in; //现金--分享收益额

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getCash_sell_in() {
        return cash_sell_in;
    }

    public void setCash_sell_in(double cash_sell_in) {
        this.cash_sell_in = cash_sell_in;
    }

    public double getCash_share_in() {
        return cash_share_in;
    }

    public void setCash_share_in(double cash_share_in) {
        this.cash_share_in = cash_share_in;
    }

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public double getCash_left() {
        return cash_left;
    }

    public void setCash_left(double cash_left) {
        this.cash_left = cash_left;
    }

    private String date; //时间


    private double cash;//现金额
    private int cash_cnt;//现金笔数
    private double cash_total;//现金额总和


    private int level; //级别
    private double level_cal;//等级计算值

    private int task_cnt;//任务数

    private int today_cnt;//今日帮我赚
    private int total_cnt;//累计帮我赚

    private String msg_cnt;


    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public int getCash_cnt() {
        return cash_cnt;
    }

    public void setCash_cnt(int cash_cnt) {
        this.cash_cnt = cash_cnt;
    }

    public double getCash_total() {
        return cash_total;
    }

    public void setCash_total(double cash_total) {
        this.cash_total = cash_total;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getLevel_cal() {
        return level_cal;
    }

    public void setLevel_cal(double level_cal) {
        this.level_cal = level_cal;
    }

    public int getTask_cnt() {
        return task_cnt;
    }

    public void setTask_cnt(int task_cnt) {
        this.task_cnt = task_cnt;
    }

    public int getToday_cnt() {
        return today_cnt;
    }

    public void setToday_cnt(int today_cnt) {
        this.today_cnt = today_cnt;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public String getMsg_cnt() {
        return msg_cnt;
    }

    public void setMsg_cnt(String msg_cnt) {
        this.msg_cnt = msg_cnt;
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

    public String getTotal_in() {
        return total_in;
    }

    public void setTotal_in(String total_in) {
        this.total_in = total_in;
    }

    /**
     * Static accessor for the serialization constant, so it returns 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    /**
     * @param info json string
     * @explain 将JSON字符串转换成Income
     */
    public static ArrayList<Income> parseJSONArrray(String info)
            throws NetRequestException, JSONException {

        // Empty default, replaced below by the parse result or, on any failure, by a new empty
        // list.
        ArrayList<Income> arrayPpt = new ArrayList<Income>();

        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            // The "users" key selects the array; parseJSONArrray1 and parseJSONArrray02 repeat
            // these steps with "level_config" and "list".
            String jsonArrStr = jsonObject.getString("users");

            // Example: {"users":[{"nick_name":"a","level":2}]} gives one Income with nick_name "a"
            // and level 2, with every other field at its default.
            arrayPpt = (ArrayList<Income>) JSON.parseArray(jsonArrStr, Income.class);
            if (arrayPpt == null) {
                arrayPpt = new ArrayList<Income>();
            }

        } catch (Exception e) {
            arrayPpt = new ArrayList<Income>();
            e.printStackTrace();
        }

        return arrayPpt;
    }

    public static ArrayList<Income> parseJSONArrray1(String info)
            throws NetRequestException, JSONException {

        ArrayList<Income> arrayPpt = new ArrayList<Income>();

        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            // Level configuration entries map onto the same Income fields, and only the keys
            // present in each entry are set.
            String jsonArrStr = jsonObject.getString("level_config");

            arrayPpt = (ArrayList<Income>) JSON.parseArray(jsonArrStr, Income.class);
            if (arrayPpt == null) {
                arrayPpt = new ArrayList<Income>();
            }

        } catch (Exception e) {
            arrayPpt = new ArrayList<Income>();
            e.printStackTrace();
        }

        return arrayPpt;
    }

    public static ArrayList<Income> parseJSONArrray02(String info)
            throws NetRequestException, JSONException {

        ArrayList<Income> arrayPpt = new ArrayList<Income>();

        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            // Reads the array under "list"; otherwise these steps match parseJSONArrray.
            String jsonArrStr = jsonObject.getString("list");

            arrayPpt = (ArrayList<Income>) JSON.parseArray(jsonArrStr, Income.class);
            if (arrayPpt == null) {
                arrayPpt = new ArrayList<Income>();
            }

        } catch (Exception e) {
            arrayPpt = new ArrayList<Income>();
            e.printStackTrace();
        }

        return arrayPpt;
    }


    public static ArrayList<Income> parseJSONArrray03(String info)
            throws NetRequestException, JSONException {

        ArrayList<Income> arrayPpt = new ArrayList<Income>();

        try {
            // Here the input text must itself be the JSON array; no wrapping object is read.
            String jsonArrStr = info;

            // The result goes back as parseArray gives it; only a thrown exception is replaced by
            // an empty list.
            arrayPpt = (ArrayList<Income>) JSON.parseArray(jsonArrStr, Income.class);

        } catch (Exception e) {
            arrayPpt = new ArrayList<Income>();
            e.printStackTrace();
        }

        return arrayPpt;
    }
}
