/*
 * Holds what a custom ad does when its button is tapped, as read from JSON by Gson. The view model
 * opens a store page for type 1 and a URL for type 2.
 */
package com.free.iab.vip.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdAction implements Serializable {

    /**
     * Defaults to 1, the store-page case, when the JSON omits "type".
     */
    @SerializedName("type")
    private int mType = 1;

    @SerializedName("detail")
    private String mDetail = null;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        this.mDetail = detail;
    }
}
