/*
 * Shows the user's saved cards as an animated card stack, loading them through a card presenter
 * and drawing them with a stack adapter. Loading starts when the view is built and again on every
 * refresh. The JSON reply is parsed into card models held in a static list, which every instance
 * shares, and that list drives the adapter and the switch between the stack and a tap-to-retry
 * placeholder. Each card's menu offers share, edit (opened for a result that triggers a reload)
 * and a confirmed delete sent through a second presenter with the stored access token. Call and
 * email ask for confirmation first. Sharing turns a link into a QR image off the main thread, or
 * takes a ready bitmap, and writes it as a PNG in the cache for a share intent that may target one
 * installed app.
 */
package cards.card.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cards.card.R;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.models.GetAllCards;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.views.activity.AddCardActivtiy;
import cards.card.views.adapter.AllCardsFragmentsAdapter;
import cards.card.views.customview.ShareDialog;
import cards.card.views.mvp.intracter.AllCardsFragmentsIntracterImpl;
import cards.card.views.mvp.presenter.AllCardsFragmentsPresenterImpl;
import cards.card.views.mvp.view.AllCardsFragmentsView;
import cards.card.views.mvp.view.ShareQrView;
import cards.card.views.mvp.view.UpdateAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopeer.cardstack.AllMoveDownAnimatorAdapter;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.UpDownStackAnimatorAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view for two presenters. The card list is loaded through CardsPresenter, whose
 * callbacks (onApiResponse, showApiDialog, showHideDialog) forward to setSuccess and the progress
 * methods. Deletion is handed to the second presenter, which is built with this fragment as its
 * view.
 */
public class AllCombineCardsFragment extends Fragment implements AllCardsFragmentsView, View.OnClickListener, AllCardsFragmentsAdapter.OnClickListner, CardStackView.ItemExpendListener, ShareQrView, UpdateAdapter, CardsMvp {


    public static final String TAG = "AllCardsFragments";

    /**
     * Static, so the loaded cards outlive any single fragment and are shared with every instance
     * and with refresh(). Each load clears it first, and setSuccess then appends the parsed rows.
     */
    private static List<GetAllCards> getAllCardsList = new ArrayList<>();
    private Activity thisActivity;

    /**
     * Number from the most recent onCall attempt. It is kept so the call can be retried once the
     * CALL_PHONE permission is granted in onRequestPermissionsResult.
     */
    private String mobileNumber = "";
    private CardStackView mStackView;
    private AllCardsFragmentsAdapter allCardsFragmentsAdapter;
    private RelativeLayout rel_noData;
    private CustomProgressDialog mCustomProgressDialog;
    private MyPrefrences myPrefrences;
    /**
     * Request code that ties the permission result back to the call flow;
     * onRequestPermissionsResult ignores any other code.
     */
    private final int CALL_PHONE_CODE = 10;
    private AllCardsFragmentsPresenterImpl presenter;
    private FrameLayout mainRel;
    public Util appUtils;
    /**
     * Non-null only while the loading dialog is open. showProgress and hideProgress test it, so
     * overlapping loads never stack a second dialog.
     */
    AlertDialogs alertDialogs;
    CardsPresenter cardPresenter;
    public AllCombineCardsFragment() {

    }

    /**
     * The arguments bundle is empty, so every instance starts in the same state.
     */
    public static AllCombineCardsFragment newInstance() {
        AllCombineCardsFragment fragment = new AllCombineCardsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Helpers and both presenters are built here, before any view exists, because findViewById
     * (run from onCreateView) starts the first load through cardPresenter right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        appUtils = new Util();
        myPrefrences = new MyPrefrences();
        // Preferences need a context before deleteCard can read the access token from them.
        myPrefrences.init(getActivity());
        mCustomProgressDialog = new CustomProgressDialog(thisActivity);
        presenter = new AllCardsFragmentsPresenterImpl(this, new AllCardsFragmentsIntracterImpl());
        cardPresenter = new CardsPresenter(thisActivity);
        // Registers this fragment as the presenter's view, so its progress and response callbacks
        // arrive here.
        cardPresenter.attachView(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_all_business_card, container, false);
        findViewById(view);
        return view;
    }

    /**
     * Besides looking up views, this wires the adapter and the stack animation and starts the
     * first list request, so it must run exactly once per view creation.
     */
    private void findViewById(View view) {

        mStackView = (CardStackView) view.findViewById(R.id.stackview_main);
        mainRel = (FrameLayout) view.findViewById(R.id.mainFrame);
        rel_noData = (RelativeLayout) view.findViewById(R.id.rel_noData);
        mStackView.setItemExpendListener(this);

        allCardsFragmentsAdapter = new AllCardsFragmentsAdapter(getActivity(), this);
        mStackView.setAdapter(allCardsFragmentsAdapter);
        Toast.makeText(thisActivity, "", Toast.LENGTH_SHORT).show();
        mStackView.setAnimatorAdapter(new UpDownStackAnimatorAdapter(mStackView));
        mStackView.setAnimatorAdapter(new AllMoveDownAnimatorAdapter(mStackView));
        mStackView.setNumBottomShow(3);

        // Cleared before the request so that setSuccess does not append onto cards left over from
        // an earlier view.
        getAllCardsList.clear();

        Log.e("ALLCARDAPI", "findViewBYID");
        // The reply returns through onApiResponse, which hands the JSON to setSuccess.
        cardPresenter.listAllCard("", "0", "");

        // A tap on the empty placeholder goes through onClick and reloads.
        rel_noData.setOnClickListener(this);

    }


    /**
     * Request 111 reloads only when it returned RESULT_OK. Request 112 (the edit screen opened
     * from showPopup) reloads on any result code, including a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Result", "ok");
        if ((requestCode == 111) && resultCode == Activity.RESULT_OK) {
            onRefresh();
        } else if (requestCode == 112) {
            onRefresh();
        }
    }

    /**
     * Only empties the shared list. It does not touch an adapter or start a request, so the next
     * setSuccess starts from an empty list.
     */
    public static void refresh() {
        Log.e("business", "card");
        getAllCardsList.clear();
    }


    @Override
    public void showProgress() {

        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(thisActivity);
            alertDialogs.show();
        }

    }

    @Override
    public void hideProgress() {

        // Nulling the field allows the next showProgress to create and show a fresh dialog.
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }

    }


    /**
     * TAG is ignored. The parsing runs in a Runnable posted with zero delay, so it executes on a
     * later pass of the calling thread's looper rather than inside the caller's stack.
     */
    @Override
    public void setSuccess(String TAG, final JSONObject response) {

        // Hidden at once; the Runnable below decides whether it comes back.
        rel_noData.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonData = new JSONArray();
                try {
                    // getJSONArray throws if "data" is missing or is not an array. The catch then
                    // leaves the list unchanged, and the adapter and visibility updates below
                    // still run.
                    jsonData = response.getJSONArray("data");
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject jsonObject = jsonData.getJSONObject(i);
                        GetAllCards modelObj = new GetAllCards();
                        // id is read with getInt, so a missing or non-numeric id throws and ends
                        // the loop, while rows already added remain. For example, with data
                        // [{"id":7}, {"id":"x"}] one card is added and the second row stops
                        // parsing. The other fields use optString, which does not throw when a key
                        // is absent.
                        modelObj.setId(String.valueOf(jsonObject.getInt("id")));
                        modelObj.setFirst_name(String.valueOf(jsonObject.optString("first_name")));
                        modelObj.setLast_name(String.valueOf(jsonObject.optString("last_name")));
                        modelObj.setEmail(String.valueOf(jsonObject.optString("email")));
                        modelObj.setMobile(String.valueOf(jsonObject.optString("mobile")));
                        modelObj.setCompany(String.valueOf(jsonObject.optString("company")));
                        modelObj.setDepartment(String.valueOf(jsonObject.optString("department")));
                        modelObj.setJob_title(String.valueOf(jsonObject.optString("job_title")));
                        modelObj.setAddress(String.valueOf(jsonObject.optString("address")));
                        modelObj.setPicture(String.valueOf(jsonObject.optString("picture")));
                        modelObj.setProfile_url(String.valueOf(jsonObject.optString("profile_url")));
                        modelObj.setBusiness_profile_url(String.valueOf(jsonObject.optString("business_profile_url")));
                        modelObj.setSocial_profile_url(String.valueOf(jsonObject.optString("social_profile_url")));
                        modelObj.setTemplate_id(String.valueOf(jsonObject.optString("template_id")));
                        getAllCardsList.add(modelObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the adapter always reflects whatever made it
                // into the list.
                allCardsFragmentsAdapter.updateData(getAllCardsList);

                // With no cards the placeholder replaces the stack, so the user can tap it to
                // retry.
                if (getAllCardsList.size() == 0) {
                    rel_noData.setVisibility(View.VISIBLE);
                    mStackView.setVisibility(View.GONE);


                } else if (getAllCardsList.size() > 0) {
                    rel_noData.setVisibility(View.GONE);
                    mStackView.setVisibility(View.VISIBLE);

                }
            }
        }, 0);
    }

    /**
     * remove(position) throws if position lies outside the shared list, so the position captured
     * when the menu was opened must still point at the same card.
     */
    @Override
    public void setSuccessDelete(int position, String msg, JSONObject message) {

        // The deleted card is removed from the list and the adapter, then the placeholder and
        // stack visibility are toggled based on what the adapter now holds.
        getAllCardsList.remove(position);
        allCardsFragmentsAdapter.updateData(getAllCardsList);
        // Visibility follows the adapter's count rather than the list's size, since the adapter
        // now holds the updated data.
        if (allCardsFragmentsAdapter.getItemCount() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        } else if (allCardsFragmentsAdapter.getItemCount() > 0) {
            rel_noData.setVisibility(View.GONE);
            mStackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cards already on screen are left in place. The placeholder appears only when nothing has
     * loaded, which gives the user a way to retry.
     */
    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoNetwork(String message) {
        // Same handling as setFailure: show the message, and fall back to the placeholder only if
        // the list is empty.
        appUtils.displayMessage(message, getActivity(), mainRel);

        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInputNotValidate(String message) {

        appUtils.displayMessage(message, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the placeholder registers this listener. Hiding it before the reload means the
        // result callbacks decide whether it returns.
        switch (view.getId()) {

            case R.id.rel_noData:

                rel_noData.setVisibility(View.GONE);
                onRefresh();
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when the code is CALL_PHONE_CODE and the first permission is CALL_PHONE. A
        // grantResults[0] of 0 is PackageManager.PERMISSION_GRANTED, in which case the saved
        // mobileNumber goes through onCall again.
        if (requestCode == CALL_PHONE_CODE && permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
            if (grantResults[0] == 0) {
                onCall(mobileNumber);
            } else {
                appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), mainRel);
            }
        }
    }


    /**
     * The three adapter callbacks just forward: the more button opens the menu, while call and
     * email open their confirmation dialogs.
     */
    @Override
    public void onClickMore(int position, ImageView circleImageView, GetAllCards data, byte[] byteArray) {
        showPopup(position, circleImageView, data, byteArray);
    }

    @Override
    public void onCallClick(ImageView circleImageView, String phone) {
        Call(phone);
    }

    @Override
    public void onEmailClick(ImageView circleImageView, String email) {
        sendEmail(email);
    }

    /**
     * position and data come from the adapter row the menu was opened on. byteArray is passed
     * unchanged as the "bitmap" extra when editing.
     */
    public void showPopup(final int position, View v, final GetAllCards data, final byte[] byteArray) {

        PopupMenu popup = new PopupMenu(thisActivity, v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.card_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.share) {

                    // Passes the card's profile URL with no bitmap, and gives this fragment as the
                    // dialog's callback. When share() later gets a type other than "myqr", the URL
                    // is encoded into a QR image.
                    ShareDialog dialog = new ShareDialog(thisActivity, thisActivity, data.getProfile_url(), null, "", AllCombineCardsFragment.this);
                    dialog.setCancelable(true);
                    dialog.show();


                } else if (item.getItemId() == R.id.delete) {
                    // Only opens a confirmation dialog; nothing is deleted until the user
                    // confirms.
                    delete(position, data);

                } else if (item.getItemId() == R.id.edit) {

                    // Sends the card's fields, its id and the image bytes to the add-card screen,
                    // with type "edit".
                    Intent intent = new Intent(getContext(), AddCardActivtiy.class);
                    intent.putExtra("from", "AllCardsFragments");
                    intent.putExtra("type", "edit");
                    intent.putExtra("name", data.getFirst_name());
                    intent.putExtra("id", data.getId());
                    intent.putExtra("lname", data.getLast_name());
                    intent.putExtra("email", data.getEmail());
                    intent.putExtra("contact", data.getMobile());
                    intent.putExtra("company", data.getCompany());
                    intent.putExtra("department", data.getDepartment());
                    intent.putExtra("jobtitle", data.getJob_title());
                    intent.putExtra("address", data.getAddress());
                    intent.putExtra("bitmap", byteArray);


                    // Request 112 makes onActivityResult reload the list when the user returns,
                    // whatever the result code.
                    startActivityForResult(intent, 112);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                }
                // Returning false reports the click as not consumed; the chosen action has already
                // run above.
                return false;
            }
        });
        popup.show();


    }


    private void delete(final int position, final GetAllCards data) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.delete);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev = new SpannableStringBuilder(title);
        // Both the title and the message are wrapped in a span covering their full length, so all
        // of the text takes the app's text colour.
        abbrev.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(abbrev);

        String message = thisActivity.getResources().getString(R.string.sure_delete_card);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev1 = new SpannableStringBuilder(message);
        abbrev1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setMessage(abbrev1);

        alertDialog.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(thisActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The position and id captured when the menu opened are sent on, and later reach
                // setSuccessDelete for removal from the list.
                deleteCard(position, data.getId());
            }
        });

        AlertDialog alertDial = alertDialog.create();
        alertDial.show();
        // The button colours are set after show(), because getButton returns the buttons only once
        // the dialog has been shown.
        alertDial.getButton(alertDial.BUTTON_NEGATIVE).setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        alertDial.getButton(alertDial.BUTTON_POSITIVE).setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }


    private void deleteCard(int pos, String cardId) {

        // The access token is read from preferences at the moment of deletion, not cached in the
        // fragment.
        presenter.deleteCard(pos, myPrefrences.getPrefrencesString("access_token"), cardId);
    }


    /**
     * Confirms before dialling. The message is the prompt, a space, the number and "?". Only the
     * positive button goes on to onCall.
     */
    private void Call(final String phone) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.call);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev = new SpannableStringBuilder(title);
        abbrev.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(abbrev);

        String message = thisActivity.getResources().getString(R.string.dou_you_want_to_call) + " " + phone + "?";
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev1 = new SpannableStringBuilder(message);
        abbrev1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setMessage(abbrev1);
        alertDialog.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(thisActivity.getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onCall(phone);
            }
        });
        AlertDialog alertDial = alertDialog.create();
        alertDial.show();
        alertDial.getButton(alertDial.BUTTON_NEGATIVE).setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        alertDial.getButton(alertDial.BUTTON_POSITIVE).setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    /**
     * phone is saved first so a later permission grant can redial it. Without CALL_PHONE, the
     * method only requests the permission and the call starts from onRequestPermissionsResult.
     * With it, the method checks that some activity handles ACTION_CALL before starting it.
     */
    public void onCall(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        mobileNumber = phone;

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
        } else if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(callIntent);
        } else {
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Uses the same confirm pattern as Call; confirming opens a mail composer through emailEdit.
     */
    private void sendEmail(String email) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.email);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev = new SpannableStringBuilder(title);
        abbrev.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(abbrev);

        String message = thisActivity.getResources().getString(R.string.dou_you_want_to_email) + " " + email + "?";
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder abbrev1 = new SpannableStringBuilder(message);
        abbrev1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setMessage(abbrev1);
        alertDialog.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(thisActivity.getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                emailEdit(email);
            }
        });

        AlertDialog alertDial = alertDialog.create();
        alertDial.show();
        alertDial.getButton(alertDial.BUTTON_NEGATIVE).setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        alertDial.getButton(alertDial.BUTTON_POSITIVE).setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));


    }


    private void emailEdit(String email) {
        // ACTION_SENDTO with a mailto: URI is answered only by mail apps, and resolveActivity
        // covers the case where none is installed.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemExpend(boolean expanded) {

    }


    /**
     * Opens the share dialog with a ready bitmap and no URL, the reverse of the menu's share item,
     * which supplies a URL and no bitmap.
     */
    @Override
    public void shareMyQr(Bitmap bitmap, String share) {

        ShareDialog dialog = new ShareDialog(thisActivity, thisActivity, "", bitmap, share, this);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void share(String link, String app_package, Bitmap bitmap, String type) {
        // "myqr" shares the given bitmap directly. Any other type first encodes link as a QR image
        // in LongOperation. app_package is a short target name that shareBitmap matches.
        if (type.equalsIgnoreCase("myqr")) {

            shareBitmap(bitmap, "BCard", app_package);
        } else {
            new LongOperation().execute(link, app_package);
        }


    }


    // Encodes the link as a QR code in the background, then shares the image.
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        /**
         * Created together with the task object, using whichever activity the fragment has at that
         * moment.
         */
        ProgressDialog pd = new ProgressDialog(AllCombineCardsFragment.this.getActivity());
        /**
         * Holds the target name between doInBackground and onPostExecute, which runs on the main
         * thread.
         */
        String to = "";

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // Parameters arrive in the order share() passes them: the link first, then the target
            // name.
            to = params[1];
            String link = params[0];
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = null;
            try {
                // Encodes the link into a 500 by 500 module matrix, which createBitmap then turns
                // into pixels.
                bitMatrix = multiFormatWriter.encode(link, BarcodeFormat.QR_CODE, 500, 500);

            } catch (WriterException e) {
                e.printStackTrace();
                // A null result reaches shareBitmap, where compressing it throws, and the catch
                // there shows the error toast.
                return null;
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The progress dialog is dismissed before the share intent is started.
            pd.dismiss();
            shareBitmap(bitmap, "BCard", to);
        }
    }

    /**
     * Writes the bitmap to the cache directory as name plus ".png" ("BCard" becomes BCard.png),
     * overwriting any earlier file of that name, then shares it through a content URI.
     */
    private void shareBitmap(Bitmap bitmap, String fileNameToSave, String app_package) {
        try {
            File file = new File(getContext().getCacheDir(), fileNameToSave + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            file.setReadable(true, false);

            Intent intent = new Intent(Intent.ACTION_SEND);

            // When a named target app is missing, a message is shown and the method returns before
            // any intent starts. "mail" and any unmatched name leave the package unset, so the
            // system offers every app that accepts image/png.
            if (app_package.equalsIgnoreCase("facebook")) {
                boolean isFbappinstalled = isAppInstalled(getActivity(), "com.facebook.katana");
                if (isFbappinstalled) {
                    intent.setPackage("com.facebook.katana");
                } else {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (app_package.equalsIgnoreCase("mail")) {
                // no target package for mail
            } else if (app_package.equalsIgnoreCase("whatsapp")) {
                boolean isFbappinstalled = isAppInstalled(getActivity(), "com.whatsapp");
                if (isFbappinstalled) {
                    intent.setPackage("com.whatsapp");
                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (app_package.equalsIgnoreCase("linkedin")) {
                boolean isFbappinstalled = isAppInstalled(getActivity(), "com.linkedin.android");
                if (isFbappinstalled) {
                    intent.setPackage("com.linkedin.android");
                } else {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (app_package.equalsIgnoreCase("instagram")) {
                boolean isFbappinstalled = isAppInstalled(getActivity(), "com.instagram.android");
                if (isFbappinstalled) {
                    intent.setPackage("com.instagram.android");
                } else {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (app_package.equalsIgnoreCase("twitter")) {
                boolean isFbappinstalled = isAppInstalled(getActivity(), "com.twitter.android");
                if (isFbappinstalled) {
                    intent.setPackage("com.twitter.android");
                } else {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), mainRel);
                    return;

                }
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority used is the app's package name. If no provider is
            // declared with that authority, or its paths do not cover the cache directory,
            // getUriForFile throws and the catch shows the toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
            // Grants the receiving app temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shared reload path for the placeholder tap and for activity results: clear the list, then
     * request it again.
     */
    @Override
    public void onRefresh() {
        getAllCardsList.clear();
        Log.e("ALLCARDAPI", "onRefresh");
        cardPresenter.listAllCard("", "0", "");
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package it cannot find, which is
     * reported as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException err) {
            return false;
        }
    }

    /**
     * Every apiType is handled as the card list; if t is not a JSONObject, the cast throws
     * ClassCastException.
     */
    @Override
    public <T> void onApiResponse(T t, String apiType) {
        setSuccess("list", (JSONObject) t);
    }

    @Override
    public <T> void onApiError(T error, String TAG) {

    }

    @Override
    public void onException(Exception e, String TAG) {

    }

    /**
     * Bridges the card presenter's dialog callbacks to the guarded showProgress and hideProgress.
     */
    @Override
    public void showApiDialog() {
        showProgress();
    }

    @Override
    public void showHideDialog() {
        hideProgress();
    }
}
