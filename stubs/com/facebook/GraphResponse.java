/*
 * Stand-in for the Facebook SDK's GraphResponse (Facebook's Graph API is a service that can't be
 * had here): either a JSON object or an error, made by the stand-in GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** Null when the request was answered. */
    public FacebookRequestError getError() {
        return error;
    }

    /** Null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
