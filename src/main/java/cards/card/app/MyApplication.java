/*
 * Sends every backend call of the app through one lazily created Volley queue and starts the image
 * loader once per process. Each public request method goes through jsonRequest, or builds a
 * VolleyMultipartRequest, and each then ends in send. Before the request is built, resolveUrl may
 * move it to the server in the settings, and send then queues it with no retries and no cache. A
 * success reaches the caller's VolleyListner as a JSONObject through notifySuccess. A failure
 * reaches it as one message string through notifyError, built by errorListener. getInstance
 * returns the object that onCreate stored, so it is null before onCreate has run.
 */
package cards.card.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import cards.card.helper.VolleyMultipartRequest;
import cards.card.helper.utils.VolleyListner;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * The application: one Volley queue for every call to the backend, and the image loader the
 * adapters use.
 *
 * The backend's hosts (www.*.example) can be pointed at another server with the setting
 * {@link #SERVER_URL} in the preferences file {@link #SETTINGS}, e.g. "http://127.0.0.1:8080":
 * when it is set, a request for https://host.example/api/... goes to that base instead.
 */
public class MyApplication extends Application {

    /**
     * Name of the private preferences file that resolveUrl reads on every request.
     */
    public static final String SETTINGS = "settings";
    public static final String SERVER_URL = "server_url";

    private static MyApplication mInstance;
    /**
     * Created by getRequestQueue on first use, from the application context, so the queue holds no
     * activity.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The loader must be initialised before any adapter displays an image, so it is done here,
        // once for the process.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Only reads the field that onCreate set, so callers get null if they run before onCreate.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public boolean haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the service and the active network can be null, for example with no network at all,
        // and either case reads as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The URL as written, or on the server that {@link #SERVER_URL} names when it is one of the backend's hosts. */
    public String resolveUrl(String url) {
        // The setting is read again for every request, so a changed server takes effect on the
        // next call. The empty default means no rewrite.
        String base = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(SERVER_URL, "");
        if (TextUtils.isEmpty(base) || !url.matches("https?://[^/]+\\.example/.*")) {
            return url;
        }
        return base.replaceAll("/+$", "") + url.replaceFirst("https?://[^/]+", "");
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public void postRequestWithObjects(String url, Map<String, String> headers, JSONObject body, VolleyListner<String> listener) {
        jsonRequest(Request.Method.POST, url, headers, body, listener);
    }

    /** A GET carries no body: the body's fields go into the query string. */
    public void getRequestAPI(String url, Map<String, String> headers, JSONObject body, VolleyListner<String> listener) {
        if (body != null && body.length() > 0) {
            StringBuilder query = new StringBuilder(url.contains("?") ? "&" : "?");
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Both name and value are percent-encoded. The '&' goes only between fields, so
                // the query never ends in one.
                query.append(Uri.encode(key)).append('=').append(Uri.encode(body.optString(key))).append(keys.hasNext() ? "&" : "");
            }
            url = url + query;
        }
        // The body is passed as null so that the GET itself carries nothing.
        jsonRequest(Request.Method.GET, url, headers, null, listener);
    }

    public void putRequestAPI(String url, Map<String, String> headers, JSONObject body, VolleyListner<String> listener) {
        jsonRequest(Request.Method.PUT, url, headers, body, listener);
    }

    public void deleteRequestAPI(String url, Map<String, String> headers, JSONObject body, VolleyListner<String> listener) {
        jsonRequest(Request.Method.DELETE, url, headers, body, listener);
    }

    public void postMutipartRequest(String url, Map<String, String> headers, Map<String, String> params,
                                    Map<String, VolleyMultipartRequest.DataPart> files, final VolleyListner<String> listener) {
        VolleyMultipartRequest request = new VolleyMultipartRequest(resolveUrl(url), headers, params, files,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The multipart request yields raw bytes, so they are decoded as UTF-8 and
                        // parsed here. A reply that is not JSON becomes an error for the caller.
                        deliver(new String(response.data, StandardCharsets.UTF_8), listener);
                    }
                }, errorListener(listener));
        send(request);
    }

    private void jsonRequest(int method, String url, final Map<String, String> headers, JSONObject body, final VolleyListner<String> listener) {
        JsonObjectRequest request = new JsonObjectRequest(method, resolveUrl(url), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.notifySuccess(response);
                    }
                }, errorListener(listener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers the caller gives replace Volley's defaults entirely. With null, Volley's
                // own defaults are kept.
                return headers != null ? headers : super.getHeaders();
            }
        };
        send(request);
    }

    private <T> void send(Request<T> request) {
        // no retry: a POST that timed out may have been done, and must not be done twice
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, a repeated GET always reaches the server and never gets a stored
        // answer. The 30000 ms timeout applies to the single attempt.
        request.setShouldCache(false);
        addToRequestQueue(request);
    }

    private static void deliver(String body, VolleyListner<String> listener) {
        try {
            listener.notifySuccess(new JSONObject(body));
        } catch (JSONException e) {
            listener.notifyError("Unexpected answer from the server");
        }
    }

    /** The server's "message" where it sent one, else what went wrong. */
    private static Response.ErrorListener errorListener(final VolleyListner<String> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = null;
                // networkResponse is null when no HTTP answer arrived, for example on a timeout or
                // with no connection, so only a server reply is searched for "message".
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // optString with a null fallback gives null when the key is absent.
                        // {"message":"Card not found"} yields "Card not found", and an empty
                        // message falls through to the check below.
                        message = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).optString("message", null);
                    } catch (JSONException ignored) {
                        // not JSON: fall back to the error itself
                    }
                }
                if (TextUtils.isEmpty(message)) {
                    // The order of the fallbacks is: no connection, then Volley's own message,
                    // then a generic text.
                    message = error instanceof NoConnectionError ? "No Internet Connection!"
                            : !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "Something went wrong";
                }
                listener.notifyError(message);
            }
        };
    }
}
