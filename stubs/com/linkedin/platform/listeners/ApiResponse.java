/*
 * Stand-in for the LinkedIn Mobile SDK's ApiResponse (the SDK is not served, and LinkedIn's API is
 * a service that can't be had here): the status code and the JSON text of a stand-in answer.
 */
package com.linkedin.platform.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    private final int statusCode;
    private final String responseData;

    public ApiResponse(int statusCode, String responseData) {
        this.statusCode = statusCode;
        this.responseData = responseData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseDataAsString() {
        return responseData;
    }

    /** Null when the data is not a JSON object. */
    public JSONObject getResponseDataAsJson() {
        try {
            return new JSONObject(responseData);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ApiResponse{statusCode=" + statusCode + ", responseData=" + responseData + "}";
    }
}
