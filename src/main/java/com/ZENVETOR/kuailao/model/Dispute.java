/*
 * Holds one dispute record: the disputed sale amount, proof images, a description, the submission
 * time, the related Bussiness and Verification objects, a message id and a status. Two static
 * parsers build lists from a response whose "list" key holds an array. parseJSONArrray maps each
 * element directly onto a Dispute. parseJSONArrray2 instead reads the elements as Message objects,
 * keeps those of type "21" that carry parameters, parses each parameter string as a Dispute and
 * stamps it with the message's id.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: Dispute
 * @Description:申请流程争议内容
 */
public class Dispute implements Serializable {

    private static final long serialVersionUID = 1L;
    private String dispute_id = "";
    private double sell_sales = 0;
    private String images = "";//申诉证明图片
    private String desc = "";//申诉描述
    private long ist_time = 0;//申诉时间
    /**
     * The nested objects start as null and stay null unless the JSON carries them, so callers must
     * check before use.
     */
    private Bussiness mer = null;
    private Verification sell = null;
    /**
     * In parseJSONArrray2 this value is overwritten with the enclosing message's id after the
     * parameters are parsed.
     */
    private int msg_id = 0;
    private int status;


    public int getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public String getDispute_id() {
        return dispute_id;
    }

    public void setDispute_id(String dispute_id) {
        this.dispute_id = dispute_id;
    }

    public double getSell_sales() {
        return sell_sales;
    }

    public void setSell_sales(double sell_sales) {
        this.sell_sales = sell_sales;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getIst_time() {
        return ist_time;
    }

    public void setIst_time(long ist_time) {
        this.ist_time = ist_time;
    }

    public Bussiness getMer() {
        return mer;
    }

    public void setMer(Bussiness mer) {
        this.mer = mer;
    }

    public Verification getSell() {
        return sell;
    }

    public void setSell(Verification sell) {
        this.sell = sell;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static ArrayList<Dispute> parseJSONArrray(String info) throws NetRequestException, JSONException {

        ArrayList<Dispute> arrayBase = new ArrayList<Dispute>();

        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            String jsonArrStr = jsonObject.getString("list");

            arrayBase = (ArrayList<Dispute>) JSON.parseArray(jsonArrStr, Dispute.class);
            // As in the other list parsers, a null parse result or any exception ends in an empty
            // list.
            if (arrayBase == null) {
                arrayBase = new ArrayList<Dispute>();
            }

        } catch (Exception e) {
            arrayBase = new ArrayList<Dispute>();
            e.printStackTrace();
        }

        return arrayBase;
    }

    public static ArrayList<Dispute> parseJSONArrray2(String info) throws NetRequestException, JSONException {

        ArrayList<Message> arrayBase2 = new ArrayList<Message>();
        ArrayList<Dispute> arrayBase = new ArrayList<Dispute>();
        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            String jsonArrStr = jsonObject.getString("list");

            // Elements are read as Message first, because the dispute data sits inside each
            // message's msg_params string rather than in the element itself.
            arrayBase2 = (ArrayList<Message>) JSON.parseArray(jsonArrStr, Message.class);

            // 只取类型为21且带参数的消息
            if (arrayBase2.size() > 0) {
                // Example:
                // [{"app_msg_type":"21","msg_id":7,"msg_params":"{...}"},{"app_msg_type":"3"}]
                // yields one Dispute whose msg_id is 7, and the second message is dropped.
                for (int i = 0; i < arrayBase2.size(); i++) {
                    String msg_params = arrayBase2.get(i).getMsg_params();
                    String app_msg_type = arrayBase2.get(i).getApp_msg_type();
                    int msg_id = arrayBase2.get(i).getMsg_id();
                    // Messages with a null type or null params are skipped.
                    if ("21".equals(app_msg_type) && msg_params != null && !msg_params.equals("")) {
                        // The inner catch means one bad parameter string skips only that message,
                        // keeping the disputes already collected and those still to come.
                        try {
                            Dispute m = JSON.parseObject(msg_params, Dispute.class);
                            m.setMsg_id(msg_id);
                            arrayBase.add(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        } catch (Exception e) {
            // This catch does not reset the list, so whatever was added before the failure is
            // returned; a failure before the loop leaves the empty starting list.
            e.printStackTrace();
        }

        return arrayBase;
    }

}
