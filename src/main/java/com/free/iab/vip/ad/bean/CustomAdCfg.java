/*
 * Gson-mapped content of a custom ad. It holds the sid used in analytics, the title, body text,
 * image URL, button label and tap action. Every field defaults to null when absent from the JSON.
 * CustomAdViewModel pushes the text fields and image into LiveData and runs the action.
 */
package com.free.iab.vip.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomAdCfg implements Serializable {

    /**
     * Sent as the parameter on custom-ad show and click events.
     */
    @SerializedName("sid")
    private String mSid = null;

    @SerializedName("title")
    private String mTitle = null;

    @SerializedName("content")
    private String mContent = null;

    @SerializedName("img")
    private String mImg = null;

    /**
     * The view model reads its type and detail when the button is tapped.
     */
    @SerializedName("action")
    private AdAction mAction = null;

    @SerializedName("action_btn")
    private String mActionBtn = null;

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        this.mSid = sid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public AdAction getAction() {
        return mAction;
    }

    public void setAction(AdAction action) {
        this.mAction = action;
    }

    public String getActionBtn() {
        return mActionBtn;
    }

    public void setActionBtn(String actionBtn) {
        this.mActionBtn = actionBtn;
    }
}
