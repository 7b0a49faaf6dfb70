/*
 * Stand-in for the LinkedIn Mobile SDK's APIHelper (the SDK is not served, and LinkedIn's API is a
 * service that can't be had here). getRequest answers a profile URL (one containing "/people/",
 * e.g. ".../v1/people/~:(id,first-name,...)", or ending in "/me") with the stand-in account:
 *   {"id", "firstName", "lastName", "emailAddress", "formattedName"}
 * from the Java system properties linkedin.id (default "li0000001"), linkedin.name (default
 * "LinkedIn User"; split at its first space into firstName/lastName) and linkedin.email (default
 * "linkedin.user@example.com"). Without a valid session (see LISessionManager), or for any other
 * URL, the listener gets onApiError. The listener runs on the main looper.
 */
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHelper {

    public static final String DEFAULT_ID = "li0000001";
    public static final String DEFAULT_NAME = "LinkedIn User";
    public static final String DEFAULT_EMAIL = "linkedin.user@example.com";

    private static final APIHelper INSTANCE = new APIHelper();

    public static APIHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getRequest(Context context, String url, final ApiListener listener) {
        ApiResponse response = null;
        LIApiError error = null;
        String path = url == null ? "" : url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (!LISessionManager.getInstance(context).getSession().isValid()) {
            error = new LIApiError("Not signed in to LinkedIn");
        } else if (!path.contains("/people/") && !path.endsWith("/me")) {
            error = new LIApiError("Unsupported request: " + url);
        } else {
            try {
                response = new ApiResponse(200, profile().toString());
            } catch (JSONException e) {
                error = new LIApiError(e.getMessage());
            }
        }
        if (listener == null) {
            return;
        }
        final ApiResponse answer = response;
        final LIApiError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onApiError(failure);
                } else {
                    listener.onApiSuccess(answer);
                }
            }
        });
    }

    private static JSONObject profile() throws JSONException {
        String name = System.getProperty("linkedin.name", DEFAULT_NAME);
        int space = name.indexOf(' ');
        JSONObject me = new JSONObject();
        me.put("id", System.getProperty("linkedin.id", DEFAULT_ID));
        me.put("firstName", space < 0 ? name : name.substring(0, space));
        me.put("lastName", space < 0 ? "" : name.substring(space + 1));
        me.put("emailAddress", System.getProperty("linkedin.email", DEFAULT_EMAIL));
        me.put("formattedName", name);
        return me;
    }
}
