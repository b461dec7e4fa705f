/*
 * Holds one dispute-related message sent to a contact: its id, creation time, who started the
 * dispute, the dispute state as text, the message content as an MContent, and the message type.
 * parseJSONArrray maps the array under a response's "list" key onto a list of these and never
 * returns null.
 */
package com.ZENVETOR.kuailao.model;

import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 争议商家详情传给争议联系人的详情消息
 */
public class DisputeDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as text here, while Dispute stores its msg_id as an int.
     */
    private String msg_id = "";
    private long created_time = 0;
    private String sponsor = "";// 2为商家发起争议并与我（联系人）联系
    /**
     * Unlike the other string fields, this one starts as null, so a message without this key gives
     * null from getProfiles. The state codes in the trailing note are stored as text, not numbers.
     */
    private String profiles = null;// 争议状态，0:商家提交，1审核通过 2:商家同意 3 商家拒绝 ，4 系统介入 ，5 仲裁通过，退款，6 仲裁拒绝
    private MContent contents = null;
    private String msg_type = "";

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public MContent getContents() {
        return contents;
    }

    public void setContents(MContent contents) {
        this.contents = contents;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public static ArrayList<DisputeDetails> parseJSONArrray(String info) throws NetRequestException, JSONException {

        ArrayList<DisputeDetails> arrayBase = new ArrayList<DisputeDetails>();

        try {
            JSONObject jsonObject;

            jsonObject = JSONObject.parseObject(info);

            String jsonArrStr = jsonObject.getString("list");

            // A null parse result or any exception leaves an empty list, so callers get either the
            // parsed entries or nothing.
            arrayBase = (ArrayList<DisputeDetails>) JSON.parseArray(jsonArrStr, DisputeDetails.class);
            if (arrayBase == null) {
                arrayBase = new ArrayList<DisputeDetails>();
            }

        } catch (Exception e) {
            arrayBase = new ArrayList<DisputeDetails>();
            e.printStackTrace();
        }

        return arrayBase;
    }

}
