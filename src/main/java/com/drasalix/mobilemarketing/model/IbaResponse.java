package com.drasalix.mobilemarketing.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the token refresh answer.
 */
public class IbaResponse {
    /**
     * SyncActivity treats a blank error as a successful refresh.
     */
    private String error;
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Returns error message.
     */
    public String getError() {
        return error;
    }

    /**
     * Returns the new access token.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
