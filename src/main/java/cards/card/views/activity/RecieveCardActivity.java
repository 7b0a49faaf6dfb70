/*
 * Shows a radar animation and the user's full name taken from the profile JSON stored under
 * RESPONSE_PROFILE. onCreate turns on the radar's circles, starts the animation, sends back-icon
 * taps to onBackPressed, parses the stored JSON with Gson and writes first and last name into
 * nameTV.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.customView.RadarView;
import cards.card.models.Response.ProfileResponse;

import com.google.gson.Gson;

public class RecieveCardActivity extends BaseActivity {
    /**
     * Null until onCreate looks it up, which is why the start and stop helpers check for null.
     */
    RadarView mRadarView = null;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.nameTV)
    TextView nameTV;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRadarView = (RadarView) this.findViewById(R.id.radarView);
        mRadarView.setShowCircles(true);
        startAniamtion(mRadarView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The stored string is logged and then parsed, so a missing preference fails here or in
        // the Gson call.
        String s1 = myPrefrences.getPrefrencesString("RESPONSE_PROFILE");
        Log.e("Test",s1);
        ProfileResponse profileResponse = new Gson().fromJson(s1.toString(), ProfileResponse.class);
        // First and last name are joined by one space, so "Ann" and "Lee" show as "Ann Lee".
        nameTV.setText(profileResponse.getData().getFirst_name()+" "+profileResponse.getData().getLast_name());

    }

    @Override
    public Activity getContext() {
        return this;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_recieve_card;
    }
}
