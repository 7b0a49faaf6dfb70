/*
 * Runs the app's home screen: a bottom tab bar swaps fragments inside one container, and a
 * right-edge drawer menu opens the other screens. Tab and drawer clicks all go through onClick,
 * which picks a fragment and tag into shared fields and then hands them to switchContent. Several
 * drawer items are gated on two cached preferences, parent_id and IS_ACTIVE. The drawer header is
 * filled from a cached profile JSON that ProfilePresenter responses refresh. The QR share path
 * writes a bitmap to the cache directory and sends it through an ACTION_SEND intent, optionally
 * aimed at one installed app.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.ProfileResponse;
import cards.card.modules.Profile.ProfileMvp;
import cards.card.modules.Profile.ProfilePresenter;
import cards.card.quickblox.utils.SharedPrefsHelper;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.customview.MyQrDialog;
import cards.card.views.customview.ShareDialog;
import cards.card.views.fragments.All3Fragment;
import cards.card.views.fragments.AllCardsFragmentsV3;
import cards.card.views.fragments.MessageFragment;
import cards.card.views.mvp.view.ShareQrView;

import com.google.gson.Gson;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Acts as a click listener for its own views, as the ShareQrView that receives QR share requests,
 * and as the ProfileMvp view that ProfilePresenter reports API results and progress changes to.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener ,ShareQrView ,ProfileMvp{

    private ImageView imgCard, imgCamera, imgScan, imgProfile;
    private RelativeLayout btnCards, btnCamera, btnScan, btnProfile,rel_signup;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later; only a second
     * press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
     LinearLayout profileLL;
     LinearLayout message;
     LinearLayout categoryLL;
     LinearLayout upgradeLL;
     LinearLayout qrCodeLL;
    LinearLayout customCardLL;
    LinearLayout customUrlLL;
    LinearLayout changePassLL;
     LinearLayout exportCardLL;
    LinearLayout tutorialLL;

    /**
     * Self reference passed wherever an Activity or context is needed, including from inside
     * anonymous listeners.
     */
    HomeActivity thisActivity = this;
    /**
     * Assigned when the instance is constructed; onCreate assigns it again before getBundleNow
     * reads it.
     */
    public FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * tag and fragment together hold the last chosen fragment; getBundleNow and onClick set them
     * and then pass both to switchContent.
     */
    String tag = "";
    Fragment fragment = null;
    ProfilePresenter profilePresenter;
    LinearLayout logoutLL;
    DrawerLayout drawerLayout;
    RelativeLayout mainRL;

    CircleImageView user_image;
    TextView user_name;
    /**
     * Kept so setDrawerData can remove the previous toggle before adding a new one.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding views also selects the cards tab, so a fragment switch is already requested
        // before the intent extras are read.
        findViewById();
        fragmentManager = getSupportFragmentManager();
        getBundleNow();
        setOnClickListener();
        profilePresenter = new ProfilePresenter(thisActivity);
        profilePresenter.attachView(this);
        // A non-zero parent_id selects the employee profile request. In that branch the drawer is
        // filled only when the response arrives or the drawer opens. Otherwise any cached profile
        // is shown at once while the request runs.
        if(myPrefrences.getPrefrencesInt("parent_id")!=0){
            profilePresenter.getEmployeProfile();
        }else {
            profilePresenter.getProfile();
            setDrawerData();
        }

    }

    private void getBundleNow() {
        if (getIntent().getExtras() != null) {
            try {
                // If extras exist but there is no "from" string, this call throws; the catch below
                // logs it and no fragment switch happens.
                if (getIntent().getStringExtra("from").equalsIgnoreCase("my_qr_")) {
                    setTabs(1);
                }
                // Any readable "from" value switches to All3Fragment; only "my_qr_"
                // (case-insensitive) also highlights the QR tab. A new instance gets "1", whereas
                // the camera tab creates it with "0".
                fragment = fragmentManager.findFragmentByTag("All3Fragment");
                tag = "All3Fragment";
                if (fragment == null) {
                    fragment = All3Fragment.newInstance("1");
                }

                if (tag != null) {
                    switchContent(fragment, tag);
                }
            } catch (Exception e) {

                Log.e("HomeA_Excep",String.valueOf(e));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The later if/else sets the final visibility either way, so this block never decides the
        // result on its own.
        if(myPrefrences.getPrefrencesInt("parent_id")!=0) {

            upgradeLL.setVisibility(View.GONE);
        }
        // Net effect: visible when IS_ACTIVE is true; hidden for an inactive employee (parent_id
        // 5, IS_ACTIVE false gives GONE); visible for a non-employee whatever IS_ACTIVE is.
        if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
            upgradeLL.setVisibility(View.VISIBLE);
        } else {
            if(myPrefrences.getPrefrencesInt("parent_id")!=0) {

                upgradeLL.setVisibility(View.GONE);
            }else {
                upgradeLL.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setOnClickListener() {
        btnCards.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnProfile.setOnClickListener(this);
        profileLL.setOnClickListener(this);
        message.setOnClickListener(this);
        categoryLL.setOnClickListener(this);
        upgradeLL.setOnClickListener(this);
        qrCodeLL.setOnClickListener(this);
        customUrlLL.setOnClickListener(this);
        customCardLL.setOnClickListener(this);
        changePassLL.setOnClickListener(this);
        exportCardLL.setOnClickListener(this);
        tutorialLL.setOnClickListener(this);
        logoutLL.setOnClickListener(this);
    }

    /**
     * Must run before setOnClickListener and any setTabs call, because both dereference the fields
     * it fills.
     */
    private void findViewById() {
        imgCard = (ImageView) findViewById(R.id.imgCard);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgScan = (ImageView) findViewById(R.id.imgScan);
        imgScan = (ImageView) findViewById(R.id.imgScan);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        btnCards = (RelativeLayout) findViewById(R.id.btnCards);
        btnCamera = (RelativeLayout) findViewById(R.id.btnCamera);
        btnScan = (RelativeLayout) findViewById(R.id.btnScan);
        btnProfile = (RelativeLayout) findViewById(R.id.btnProfile);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        profileLL = (LinearLayout) findViewById(R.id.profileLL);
        message = (LinearLayout) findViewById(R.id.message);
        categoryLL = (LinearLayout) findViewById(R.id.categoryLL);
        upgradeLL = (LinearLayout) findViewById(R.id.upgradeLL);
        qrCodeLL = (LinearLayout) findViewById(R.id.qrCodeLL);
        customCardLL = (LinearLayout) findViewById(R.id.customCardLL);
        customUrlLL = (LinearLayout) findViewById(R.id.customUrlLL);
        changePassLL = (LinearLayout) findViewById(R.id.changePassLL);
        exportCardLL = (LinearLayout) findViewById(R.id.exportCardLL);
        tutorialLL = (LinearLayout) findViewById(R.id.tutorialLL);
        logoutLL = (LinearLayout) findViewById(R.id.logoutLL);
        user_image = (CircleImageView) findViewById(R.id.user_image);
        user_name = (TextView) findViewById(R.id.user_name);
        mainRL = (RelativeLayout) findViewById(R.id.mainRL);
        // Runs before any listener is attached and before onCreate reassigns fragmentManager, so
        // it uses the manager obtained at construction.
        onClick(btnCards);
    }


    /**
     * Logout dialog for logout from application
     */
    private void logout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String msgLogoutsure = thisActivity.getResources().getString(R.string.logoutsure);
        // The same colour span covers the whole title, and another covers the whole message, so
        // both render in the app text colour.
        ForegroundColorSpan fcslogout = new ForegroundColorSpan(this.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssbuilderlogout = new SpannableStringBuilder(msgLogoutsure);
        ssbuilderlogout.setSpan(fcslogout, 0, msgLogoutsure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilderlogout);

        String msgAreyousure = thisActivity.getResources().getString(R.string.areyousurelogout);
        ForegroundColorSpan fcsAreyousure = new ForegroundColorSpan(this.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssbuilderAreyousure = new SpannableStringBuilder(msgAreyousure);
        ssbuilderAreyousure.setSpan(fcsAreyousure, 0, msgAreyousure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssbuilderAreyousure);
        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Order matters here. The server logout request is sent before the local
                // preferences are cleared. This dialog does the whole local logout; the
                // "v2/logout" response needs nothing more.
                dialog.dismiss();
                profilePresenter.logout();
                myPrefrences.clearAll();
                try{
                    // The Quickblox cleanup is wrapped so a failure here is only logged and the
                    // screen change below still happens.
                    SharedPrefsHelper.getInstance().clearAllData();
                    if(QBChatService.getInstance().isLoggedIn()) {
                        QBChatService.getInstance().logout(new QBEntityCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid, Bundle bundle) {
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                Log.e("QUICKBLOXLOGOUTEXE",String.valueOf(e));
                            }
                        });
                    }
                }catch (Exception e){
                    Log.e("EXCEPTION",String.valueOf(e));
                }

                // Finishing first removes the home screen, so Back from the login screen does not
                // return to it.
                finish();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // AlertDialog buttons exist only after show(), so the colours are applied here rather than
        // on the builder.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    public void gotoUpgradeScreen() {
        appUtils.startActivity(getContext(), UpgradeActivity.createIntent(getContext()), false, 0, false, -1);
    }

    public void startProfileActivity(){
        appUtils.startActivity(getContext(), ProfileActivity.createIntent(getContext()), false, 0, false, -1);
    }

    @Override
    public void onClick(View v) {

        // Cases that end in break fall through to the switchContent call at the bottom; the
        // employee-gated cases return early and skip it.
        switch (v.getId()) {
            case R.id.btnCards:
                setTabs(0);
                fragment = fragmentManager.findFragmentByTag("AllCardsFragments");
                tag = "AllCardsFragments";
                if (fragment == null) {
                    fragment = AllCardsFragmentsV3.newInstance(thisActivity);
                }
                break;
            case R.id.btnCamera:
                setTabs(1);

                fragment = fragmentManager.findFragmentByTag("All3Fragment");
                tag = "All3Fragment";
                if (fragment == null) {
                    fragment = All3Fragment.newInstance("0");
                }
                break;
            case R.id.btnScan:
                setTabs(2);
                fragment = fragmentManager.findFragmentByTag("MessageFragment");
                tag = "MessageFragment";
                if (fragment == null) {
                    fragment = MessageFragment.newInstance();
                }
                break;
            case R.id.btnProfile:
                // Opens the drawer but does not change the selected tab or the fragment fields.
                openDrawer();
                break;

            case R.id.profileLL:
                closeDrawer();
                startProfileActivity();
                break;
            case R.id.message:
                closeDrawer();
                fragment = fragmentManager.findFragmentByTag("MessageFragment");
                tag = "MessageFragment";
                if (fragment == null) {

                    fragment = MessageFragment.newInstance();
                }
                // Same outcome as the messages tab, reached from the drawer; the drawer closes
                // 2000 ms later.
                setTabs(2);
                break;
            case R.id.categoryLL:
                // An inactive employee gets the fixed "can't access" dialog and never the upgrade
                // offer. An inactive non-employee gets the upgrade dialog with the drawer left
                // open. An active user of either kind opens the screen.
                if(myPrefrences.getPrefrencesInt("parent_id")!=0) {
                    if(!myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                        closeDrawer();
                        showEmployeeUpgradeDialog();
                        return;

                    }
                }
                if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                    closeDrawer();

                    appUtils.startActivity(getContext(), CategoryListingActivity.createIntent(getContext()),
                            false, 0, false, -1);
                } else {
                    showUpgradeDialog();
                }
                break;
            case R.id.upgradeLL:
                closeDrawer();
                gotoUpgradeScreen();
                break;
            case R.id.qrCodeLL:
                closeDrawer();
                try{
                    // closeDrawer above waits 2000 ms, so the drawer is also closed here directly,
                    // before the QR dialog appears over it.
                    if (drawerLayout.isDrawerOpen(Gravity.END)){
                        drawerLayout.closeDrawer(Gravity.END);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The dialog is given the business_profile_url cached in preferences and this
                // activity, which also implements ShareQrView.
                final MyQrDialog dialogMyQr = new MyQrDialog(getContext(), getContext(), getContext().getResources().getString(R.string.title_business_qr_code),myPrefrences.getPrefrencesString("business_profile_url"), thisActivity);
                dialogMyQr.setCancelable(true);
                dialogMyQr.show();
                break;
            case R.id.customCardLL:
                if(myPrefrences.getPrefrencesInt("parent_id")!=0) {
                    if(!myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                        closeDrawer();
                        showEmployeeUpgradeDialog();
                        return;

                    }
                }
                if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                    closeDrawer();

                    appUtils.startActivity(getContext(), CustomCardActivity.createIntent(getContext()), false, 0, false, -1);
                } else {
                    showUpgradeDialog();
                }
                break;
            case R.id.customUrlLL:
                if(myPrefrences.getPrefrencesInt("parent_id")!=0) {
                    if(!myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                         closeDrawer();
                        showEmployeeUpgradeDialog();
                        return;

                    }
                }
                if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {

                    closeDrawer();

                    appUtils.startActivity(getContext(), CustomUrlActivity.createIntent(getContext()), false, 0, false, -1);
                } else {
                    showUpgradeDialog();
                }
                break;
            case R.id.changePassLL:
                closeDrawer();

                appUtils.startActivity(getContext(), new Intent(getContext(), ChangePassword.class), false, 0, false, -1);

                break;
            case R.id.exportCardLL:
                if(myPrefrences.getPrefrencesInt("parent_id")!=0) {
                    if(!myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                        closeDrawer();
                        showEmployeeUpgradeDialog();
                        return;

                    }
                }
                if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {

                    closeDrawer();

                    appUtils.startActivity(getContext(), ExportCardActivity.createIntent(getContext()), false, 0, false, -1);
                } else {
                    showUpgradeDialog();
                }


                break;
            case R.id.tutorialLL:
                // Unlike the other drawer items, this leaves the drawer open.
                appUtils.startActivity(getContext(), new Intent(getContext(), TutorialActivity.class), false, 0, false, -1);
                break;
            case R.id.logoutLL:
                logout();
                break;

        }
        // tag starts as "" and is never set to null, so this check always passes. Any click that
        // reaches it, drawer items included, swaps the container to the last chosen fragment and
        // tag again.
        if (tag != null)
            switchContent(fragment, tag);
    }

    /**
     * Hard-coded text rather than string resources. It only dismisses and offers no route to the
     * upgrade screen.
     */
    private void showEmployeeUpgradeDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("You can't access this feature");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "OK",
                (new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }));


        AlertDialog alert = builder1.create();
        alert.show();
    }

    private void showUpgradeDialog() {
        dialogUtils.twoButtonDilaog(getContext(), getString(R.string.attension), getString(R.string.need_to_upgrade), getString(R.string.upgrade_now),
                getString(R.string.cancel), new OnItemClickListenerCustom() {
                    @Override
                    public void onItemClick(View view, int position, int actionType, Object object) {
                        // Only actionType 2 leads to the upgrade screen; 1 and any other value do
                        // nothing here.
                        switch (actionType) {
                            case 1:

                                break;
                            case 2:
                                gotoUpgradeScreen();
                                break;
                        }
                    }
                });
    }

    public void switchContent(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops one back-stack entry before replacing. The replace below is not added to the back
        // stack, so this pop only affects entries added elsewhere.
        fragmentManager.popBackStack();
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Replacing with a tag is what lets later findFragmentByTag calls reuse an existing
            // instance instead of creating a new one. A null fragment skips this, leaving only the
            // pop.
            transaction.replace(R.id.container, fragment, tag);
            transaction.commit();
        }
    }

    /**
     * 0 = cards, 1 = QR, 2 = messages, 3 = profile. Each case resets the other icons to their
     * inactive drawables; the messages tint is cleared first.
     */
    private void setTabs(int position){
        imgScan.clearColorFilter();
        switch (position){
            case 0:
                imgCard.setImageResource(R.drawable.home_card_active);
                imgCamera.setImageResource(R.drawable.qr_code);
                imgScan.setImageResource(R.drawable.message2);
                imgProfile.setImageResource(R.drawable.profile);
                break;
            case 1:
                imgCard.setImageResource(R.drawable.card_home);
                imgCamera.setImageResource(R.drawable.qr_code_active);
                imgScan.setImageResource(R.drawable.message2);
                imgProfile.setImageResource(R.drawable.profile);
                break;
            case 2:
                imgCard.setImageResource(R.drawable.card_home);
                imgCamera.setImageResource(R.drawable.qr_code);
                imgScan.setImageResource(R.drawable.message2);
                // The messages icon keeps the same drawable in every case, so this multiply tint
                // with button_background is its only active cue.
                imgScan.setColorFilter(ContextCompat.getColor(getContext(),R.color.button_background), android.graphics.PorterDuff.Mode.MULTIPLY);
                imgProfile.setImageResource(R.drawable.profile);
                break;
            case 3:
                imgCard.setImageResource(R.drawable.card_home);
                imgCamera.setImageResource(R.drawable.qr_code);
                imgScan.setImageResource(R.drawable.message2);
                imgProfile.setImageResource(R.drawable.profile_active);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        appUtils.setToast("Please click BACK again to exit");

        // The Handler is built on the UI thread, so the reset runs on the main looper 2000 ms
        // later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void openDrawer() {
        // The header is reloaded from the cache on every open, so profile data saved since the
        // last open shows up.
        setDrawerData();
        // Closing first means a tap while it is already open still ends with one open call on the
        // END edge.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        drawerLayout.openDrawer(Gravity.END);
    }

    public void closeDrawer() {
        // The close waits 2000 ms, so the drawer stays visible briefly while a launched screen or
        // dialog comes up. It closes only if it is still open then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        },2000);

    }

    @Override
    public void shareMyQr(Bitmap screenShot,String fileName) {
        // Opens the share options dialog with an empty title, passing the bitmap, its name and
        // this activity along.
        ShareDialog dialogShare = new ShareDialog(getContext(), getContext(), "", screenShot,fileName,thisActivity);
        dialogShare.setCancelable(true);
        dialogShare.show();
    }

    @Override
    public void share(String type, String actionType, Bitmap bitMap,String fileName) {
        // Only a fileName of "myqr" (case-insensitive) is acted on; anything else is ignored. The
        // first argument is never read: actionType picks the target app and the file is always
        // saved as BCard.png.
        if(fileName.equalsIgnoreCase("myqr")){
            shareBitmap(bitMap, "BCard", actionType);
        }
    }
    private void shareBitmap(Bitmap bitmap, final String fileName, String type) {
        try {

            // Each share overwrites the same cache file. PNG is lossless, so the quality value 100
            // has no effect.
            File fileCircle = new File(getContext().getCacheDir(), fileName + ".png");
            FileOutputStream fOut = new FileOutputStream(fileCircle);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            fileCircle.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (type.equalsIgnoreCase("facebook")) {
                // When the target app is missing, a message is shown and the method returns, but
                // the PNG has already been written.
                if (isAppInstalled(getContext(),"com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");
                }else{
                    appUtils.displayMessage("Facebopok Application is not installed",getContext(),imgScan);
                    return;
                }
            } else if (type.equalsIgnoreCase("mail")) {
                // no target package: the system chooser handles mail
            } else if (type.equalsIgnoreCase("whatsapp")) {
                if (isAppInstalled(getContext(),"com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                }else{
                    appUtils.displayMessage("Whatsapp Application is not installed",getContext(),imgScan);
                    return;
                }
            }else if (type.equalsIgnoreCase("linkedin")) {
                if (isAppInstalled(getContext(),"com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");
                }else{
                    appUtils.displayMessage("Linkedin Application is not installed",getContext(),imgScan);
                    return;
                }
            }else if (type.equalsIgnoreCase("instagram")) {
                if (isAppInstalled(getContext(),"com.instagram.android")) {
                    intent.setPackage("com.instagram.android");
                }else{
                    appUtils.displayMessage("Instagram Application is not installed",getContext(),imgScan);
                    return;
                }
            }else if (type.equalsIgnoreCase("twitter")) {
                if (isAppInstalled(getContext(),"com.twitter.android")) {
                    intent.setPackage("com.twitter.android");
                }else{
                    appUtils.displayMessage("Twitter Application is not installed",getContext(),imgScan);
                    return;
                }
            }
            // The type values facebook, mail, whatsapp, linkedin, instagram and twitter are the
            // ones tested. Any other value reaches here with no target package, just like mail.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority passed is the package name, so the manifest's FileProvider must
            // declare exactly that authority, or getUriForFile throws and the catch below swallows
            // it.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), fileCircle));
            // Grants the receiving app read access to the content URI, since the cache file is
            // private to this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            // I/O errors, FileProvider errors and a missing activity to handle the intent all end
            // here, printed with no message to the user.
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onApiResponse(T response, String apiName) {
        // Only JSONObject responses are handled; any other response type is ignored.
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            switch (apiName) {
                case "v2/profile":
                    // Parsing into ProfileResponse and serialising again means the cache keeps
                    // only fields that ProfileResponse maps. Both profile endpoints write the same
                    // key, so whichever response arrives last wins.
                    ProfileResponse profileResponse = new Gson().fromJson(json.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE",new Gson().toJson(profileResponse));
                    setDrawerData();
                    break;

                case "v3/employee-profile":
                    ProfileResponse profileResponseEmploye = new Gson().fromJson(json.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE",new Gson().toJson(profileResponseEmploye));
                    setDrawerData();
                    break;

                // Nothing is done here because the logout dialog already cleared state and left
                // the screen.
                case "v2/logout":
                    break;

            }
        }
    }
    private void setDrawerData() {
        // Failures in reading or showing the cached profile are printed and skipped, so the drawer
        // listener setup below always runs. If the name alone fails, the label is blanked.
        try {
            String json = myPrefrences.getPrefrencesString("RESPONSE_PROFILE");
            ProfileResponse profileResponseEmploye = new Gson().fromJson(json.toString(), ProfileResponse.class);
            try{
                user_name.setText(profileResponseEmploye.getData().getFirst_name()+" "+profileResponseEmploye.getData().getLast_name());
            }catch (Exception e){
                user_name.setText("");
                e.printStackTrace();
            }

            loadImageView(profileResponseEmploye.getData().getPicture(),user_image);
        }catch (Exception e){
            e.printStackTrace();
        }


        // A transparent scrim keeps the main content undimmed, since it slides aside rather than
        // sitting underneath.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // slide the main content along with the drawer
        if (actionBarDrawerToggle != null) {
            // setDrawerData runs from onCreate, openDrawer and each profile response. Removing the
            // old toggle keeps listeners from piling up, each of which would translate mainRL
            // again.
            drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        }
        actionBarDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this, drawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // The content moves left by the drawer's visible width. A drawer 800 px wide at
                // offset 0.5 shifts mainRL by -400 px, and it returns to 0 when closed.
                float slideX = drawerView.getWidth() * slideOffset;
                mainRL.setTranslationX(-slideX);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
    }


    @Override
    public <T> void onApiError(T error, String apiName) {
        hideApiProgress();
        // Only String errors produce a toast; errors of any other type just hide the progress
        // indicator.
        if (error instanceof String) {
            showToast((String) error);
        }
    }

    @Override
    public void onException(Exception e, String apiName) {
        // Exceptions hide the progress indicator and show no message.
        hideApiProgress();
    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    @Override
    public int getLayoutId() {
        // Layout resource whose ids the private findViewById helper looks up; every view it binds
        // must exist in it.
        return R.layout.activity_home;
    }

    @Override
    public Activity getContext() {
        return this;
    }


    public static void setFragement(Activity context) {
    }
}
