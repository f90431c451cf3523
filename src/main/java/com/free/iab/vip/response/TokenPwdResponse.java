/*
 * Gson-mapped reply carrying a single token_pwd string along with the inherited error.
 */
package com.free.iab.vip.response;

import com.google.gson.annotations.SerializedName;

import cloud.zentetro.common.response.model.ApiResponse;

public class TokenPwdResponse extends ApiResponse {
    @SerializedName("token_pwd")
    private String tokenPwd = null;

    /**
     * Get tokenPwd
     * @return tokenPwd
     **/
    public String getTokenPwd() {
        // Null when the reply has no token_pwd key.
        return tokenPwd;
    }

    public void setTokenPwd(String tokenPwd) {
        this.tokenPwd = tokenPwd;
    }

    @Override
    public String toString() {
        return "{error = " + getError() + "token_pwd = "
                + getTokenPwd() + "}";
    }
}
