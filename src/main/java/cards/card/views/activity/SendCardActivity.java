/*
 * Shows users found near the device and lets one of them be sent a card. The presenter fetches
 * neighbours straight away and then every 5 s, and each answer reaches onApiResponse, which
 * rebuilds the list. Tapping a neighbour stops the poll and asks the presenter to share the card.
 * On success, a push message is built for the receiver and posted to Firebase Cloud Messaging
 * through the app-wide Volley queue. The handler's pending callbacks are the poll's only state:
 * removing them when leaving, tapping, failing or being destroyed ends it.
 */
package cards.card.views.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.customView.RadarView;
import cards.card.helper.AlertDialogs;
import cards.card.helper.utils.MyPrefrences;
import cards.card.models.Response.NeighboursResponse;
import cards.card.models.Response.SendCardResponse;
import cards.card.modules.NearBy.NearByMvp;
import cards.card.modules.NearBy.NearByPresenter;
import cards.card.views.adapter.NeighboursAdapter;
import cards.card.views.adapter.OnItemClickListenerCustom;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCardActivity extends AppCompatActivity implements View.OnClickListener, NearByMvp {
    AlertDialogs alertDialogs;
    private ImageView back;
    private RecyclerView rv_send;
    private LinearLayoutManager layoutManager;
    NearByPresenter nearByPresenter;
    NeighboursAdapter neighboursAdapter;
    /**
     * Stay 0.0 until onCreate copies them from NearbyActivity; every later poll reuses that single
     * reading.
     */
    double lng = 0.0, lat = 0.0;

    /**
     * Created on the thread that builds the activity, so the polling runnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * The null check covers calls made before onCreate has found the radar view.
     */
    public void stopAnimation(View view) {
        if (mRadarView != null) {
            mRadarView.stopAnimation();
        }
    }

    public void startAniamtion(View view) {
        if (mRadarView != null) {
            mRadarView.startAnimation();
        }
    }

    //----------------------------FIREBASE NOTIFICATION------------------------------------------//
    private final String FCM_API = "https://fcm.googleapis.com/fcm/send";
    private final String serverKey =
            "key=" + "YOUR_FCM_SERVER_KEY";
    private final String contentType = "application/json";
    final String TAG = "NOTIFICATION TAG";
    String NOTIFICATION_TITLE;
    String NOTIFICATION_MESSAGE;
    String TOPIC;
    String user_token = "";
    MyPrefrences myPrefrences;

    /**
     * Set in onCreate; null before that, which the animation methods check for.
     */
    RadarView mRadarView = null;

    /**
     * Order matters: the presenter is attached and mapping() runs before rv_send and back are used
     * below.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
        nearByPresenter = new NearByPresenter(this);
        nearByPresenter.attachView(this);
        mapping();

        mRadarView = (RadarView) findViewById(R.id.radarView);
        mRadarView.setShowCircles(true);

        startAniamtion(mRadarView);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_send.setLayoutManager(layoutManager);
        back.setOnClickListener(this);

        // A failure while reading the location or starting the first fetch is only logged, and
        // then no poll is scheduled.
        try {
            lat = NearbyActivity.latitude;
            lng = NearbyActivity.longitude;
            nearByPresenter.getNeighbours(lat, lng);

            // First repeat fires 5 s after the immediate fetch above.
            handler.postDelayed(new Runnable() {
                public void run() {

                    nearByPresenter.getNeighbours(lat, lng);

                    // Re-posts itself, so the poll runs every 5 s until the handler's callbacks
                    // are removed.
                    handler.postDelayed(this, 5000);
                }
            }, 5000);

        } catch (Exception e) {
            Log.e("SendCardA_Excep", String.valueOf(e));
        }
    }


    @Override
    public void onClick(View v) {
        onBackPressed();

    }


    /**
     * Sends the JSON body by POST to the FCM send endpoint. Success is only logged; failure also
     * shows a toast.
     */
    private void sendNotification(JSONObject notification) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(FCM_API, notification,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse: " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SendCardActivity.this, "Request error", Toast.LENGTH_LONG).show();
                        Log.i(TAG, "onErrorResponse: Didn't work");
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The Authorization header carries serverKey as it stands, and the body is
                // declared as JSON.
                params.put("Authorization", serverKey);
                params.put("Content-Type", contentType);
                return params;
            }
        };
        // Queued on the application-wide Volley queue, so the request does not depend on this
        // screen staying open.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * A new adapter is built on every neighbours response, so each poll replaces the whole list.
     */
    private void setAdapter(List<NeighboursResponse.Data> list) {
        neighboursAdapter = new NeighboursAdapter(getApplicationContext(), list, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int tag, Object obj) {
                // Only tag 1 starts a send; clicks with any other tag are ignored.
                if (tag == 1) {
                    try {
                        // Stopping the poll first keeps a refresh from rebuilding the list while
                        // the share request runs.
                        handler.removeCallbacksAndMessages(null);
                        NeighboursResponse.Data data = (NeighboursResponse.Data) obj;
                        sendCard(data.getUserid());
                    } catch (Exception e) {
                        Log.e("EXception", String.valueOf(e));
                    }
                }
            }
        });
        rv_send.setAdapter(neighboursAdapter);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // However the screen goes, the 5 s poll stops with it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void mapping() {
        back = (ImageView) findViewById(R.id.back);
        rv_send = (RecyclerView) findViewById(R.id.rv_send);
    }

    private void sendCard(Integer userid) {
        nearByPresenter.sendCard(userid);
    }

    @Override
    public <T> void onApiResponse(T response, String tag) {
        // Responses are routed by the API path passed as the tag, ignoring case.
        if (tag.equalsIgnoreCase("v2/neighbours")) {
            NeighboursResponse neighboursResponse = new Gson().fromJson(response.toString(), NeighboursResponse.class);

            // An empty list, or a first entry with no first name, leaves the previous list as it
            // was.
            if (neighboursResponse.getData().size() != 0 && neighboursResponse.getData().get(0).getFirst_name() != null) {
                rv_send.setVisibility(View.VISIBLE);
                setAdapter(neighboursResponse.getData());
            }
        }
        if (tag.equalsIgnoreCase("v2/share/card")) {
            SendCardResponse sendCardResponse = new Gson().fromJson(response.toString(), SendCardResponse.class);
            Toast.makeText(this, "" + sendCardResponse.getMessage(), Toast.LENGTH_SHORT).show();

            // The share response supplies the receiver's device token, which becomes the push
            // target.
            user_token = sendCardResponse.getData().getDevice_token();
            // For example, first name X and last name Y give "X Y Sent you a card, card is
            // successfully added in your list."
            NOTIFICATION_MESSAGE = sendCardResponse.getData().getFirst_name() + " " + sendCardResponse.getData().getLast_name() + " Sent you a card, card is successfully added in your list.";
            // This closes the screen and stops the poll, but the lines below still build and queue
            // the push.
            onBackPressed();

            TOPIC = "/topics/userABC";
            NOTIFICATION_TITLE = getString(R.string.app_name);

            JSONObject notification = new JSONObject();
            JSONObject notifcationBody = new JSONObject();
            try {
                notifcationBody.put("title", NOTIFICATION_TITLE);
                notifcationBody.put("message", NOTIFICATION_MESSAGE);

                // Resulting body: {"to": token, "data": {"title": app name, "message": text}}.
                notification.put("to", user_token);
                notification.put("data", notifcationBody);
            } catch (JSONException e) {
                Log.e(TAG, "onCreate: " + e.getMessage());
            }
            sendNotification(notification);
        }
    }

    @Override
    public <T> void onApiError(T errorBody, String tag) {
        // No push goes out for a failed request, and the poll stops: the alert's button leaves
        // the screen.
        handler.removeCallbacksAndMessages(null);
        showAlert(String.valueOf(errorBody));

    }

    /**
     * Only a toast: unlike onApiError, the poll keeps running.
     */
    @Override
    public void onException(Exception e, String tag) {
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();

    }

    /**
     * Only one progress dialog at a time; a call while one is showing does nothing.
     */
    @Override
    public void showApiDialog() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    /**
     * Clearing the reference lets the next showApiDialog create a fresh dialog.
     */
    @Override
    public void showHideDialog() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    /**
     * The dialog's only button calls onBackPressed, which also stops the poll.
     */
    public void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .show();
    }
}
