/*
 * Holds one tracking event as a Gson-mapped record of stage, action, free-text info and a
 * timestamp, with plain getters and setters. The fields start as empty strings and -1, so an event
 * that was never filled in still serializes every key, because Gson omits only null fields.
 */
package com.tencent.ocr.sdk.buriedentity;

import com.google.gson.annotations.SerializedName;

public class BuriedPointAction{
    @SerializedName("Stage")
    public String stage = "";
    @SerializedName("Action")
    public String action = "";
    @SerializedName("Info")
    public String info = ""; //描述
    @SerializedName("Timestamp")
    public long timestamp = -1;

    public String getAction() {
        return action;
    }

    public String getInfo() {
        return info;
    }

    public String getStage() {
        return stage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
