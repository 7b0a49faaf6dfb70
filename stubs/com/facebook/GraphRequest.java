/*
 * Stand-in for the Facebook SDK's GraphRequest (Facebook's Graph API is a service that can't be had
 * here). It answers one path, GET "/me" (any "?fields=..." is accepted and all fields are given),
 * with the stand-in account that the stand-in LoginManager signed in:
 *   {"id", "name", "email", "first_name", "last_name"}
 * from the Java system properties facebook.id, facebook.name and facebook.email (defaults: see
 * LoginManager and below; first_name/last_name split the name at its first space). The access token
 * must be the current one (signed in, not logged out); otherwise, and for any other path or
 * method, the response carries an error. The callback runs on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public static final String DEFAULT_NAME = "Facebook User";
    public static final String DEFAULT_EMAIL = "facebook.user@example.com";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    /** Answers at once and hands the response to the callback on the main looper. */
    public void executeAsync() {
        final GraphResponse response = answer();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError(190, "Invalid OAuth access token."));
        }
        String path = graphPath == null ? "" : graphPath;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (httpMethod != HttpMethod.GET || !path.equals("me")) {
            return new GraphResponse(null, new FacebookRequestError(100, "Unsupported request: " + httpMethod + " " + graphPath));
        }
        String name = System.getProperty("facebook.name", DEFAULT_NAME);
        int space = name.indexOf(' ');
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            me.put("name", name);
            me.put("email", System.getProperty("facebook.email", DEFAULT_EMAIL));
            me.put("first_name", space < 0 ? name : name.substring(0, space));
            me.put("last_name", space < 0 ? "" : name.substring(space + 1));
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.getMessage()));
        }
    }
}
