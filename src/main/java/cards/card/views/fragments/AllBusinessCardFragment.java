/*
 * Shows the user's business cards as a stacked card view and handles the actions offered on each
 * card. Loading goes through the presenter with the stored access token and the type "business".
 * The presenter's callbacks (setSuccess, setSuccessDelete and the failure ones) fill or trim the
 * static list and switch between the card stack and a "no data" placeholder. Adapter callbacks
 * open a popup for share, delete or edit, or confirmation dialogs before a phone call or email.
 * Sharing either sends a given bitmap or first builds a QR code in the background, then writes a
 * PNG to the cache and sends it with ACTION_SEND. onCreate must run before onCreateView, because
 * view setup already calls the presenter and preferences created there.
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
import android.widget.Button;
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
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.UpDownStackAnimatorAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, the adapter's click listener, the stack's expand listener and the
 * callback target for ShareDialog, so every outside result comes back into this class.
 */
public class AllBusinessCardFragment extends Fragment implements AllCardsFragmentsView, View.OnClickListener,
        AllCardsFragmentsAdapter.OnClickListner, CardStackView.ItemExpendListener, ShareQrView , UpdateAdapter {
    /**
     * Besides tagging, this value is sent as the "from" extra when the edit screen is launched.
     */
    public static final String TAG = "AllBusinessCardsFragments";
    /**
     * Static and re-created in every onCreate, and read only for the "access_token" value sent
     * with each request.
     */
    private static MyPrefrences myPrefrences;
    public Util appUtils;
    private CustomProgressDialog mCustomProgressDialog;
    private AllCardsFragmentsAdapter allCardsFragmentsAdapter;
    private Activity thisActivity;
    private CardStackView mStackView;
    private FrameLayout mainRel;
    private RelativeLayout rel_noData;
    /**
     * Holds the last number passed to onCall, so the call can be retried once the CALL_PHONE
     * permission is granted.
     */
    private String mobileNumber = "";
    /**
     * Request code checked in onRequestPermissionsResult to recognise the CALL_PHONE request made
     * by onCall.
     */
    private final int CALL_PHONE_CODE = 10;
    /**
     * Static, so every instance and the static refresh() share it. setSuccess appends to it and
     * the adapter is given this same list, so adapter positions equal list indices, which
     * setSuccessDelete relies on when it removes by position.
     */
    private static List<GetAllCards> getAllCardsList = new ArrayList<>();
    /**
     * Static and replaced in each onCreate; the load and delete requests all go through whichever
     * presenter was created last.
     */
    private static AllCardsFragmentsPresenterImpl presenter;
    /**
     * Non-null only while the progress dialog is showing; showProgress and hideProgress use null
     * as the "not showing" flag.
     */
    AlertDialogs alertDialogs;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static AllBusinessCardFragment newInstance() {
        AllBusinessCardFragment fragment = new AllBusinessCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        appUtils = new Util();
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());
        mCustomProgressDialog = new CustomProgressDialog(thisActivity);
        presenter = new AllCardsFragmentsPresenterImpl(this, new AllCardsFragmentsIntracterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_business_card, container, false);
        findViewById(view);
        return view;
    }

    /**
     * Wires the card stack to a new adapter, shows at most three cards below the top one, and
     * starts the first load.
     */
    private void findViewById(View view) {
        mStackView = view.findViewById(R.id.stackview_main);
        mainRel = view.findViewById(R.id.mainFrame);
        rel_noData = view.findViewById(R.id.rel_noData);
        mStackView.setItemExpendListener(this);
        allCardsFragmentsAdapter = new AllCardsFragmentsAdapter(getActivity(), this);
        mStackView.setAdapter(allCardsFragmentsAdapter);
        mStackView.setAnimatorAdapter(new UpDownStackAnimatorAdapter(mStackView));
        mStackView.setNumBottomShow(3);
        // setSuccess only appends, so the list is cleared first; without this, each new view would
        // add a second copy of every card.
        getAllCardsList.clear();
        presenter.getaaddCard(myPrefrences.getPrefrencesString("access_token"), "business");
        rel_noData.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Result", "ok");
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            onRefresh();

        } else if (requestCode == 112) {
            onRefresh();

        }
    }

    /**
     * Only empties the shared list and starts no request. The caller must trigger a load
     * afterwards, as onClick does, or the adapter keeps showing the old data.
     */
    public static void refresh() {
        Log.e("business","card");
        getAllCardsList.clear();
    }

    @Override
    public void showProgress() {
        // The null check stops a second dialog from being stacked when showProgress is called
        // twice before hideProgress.
        if(alertDialogs==null) {
            alertDialogs = new AlertDialogs(thisActivity);
            alertDialogs.show();
        }
    }

    @Override
    public void hideProgress() {
        if(alertDialogs!=null){
            alertDialogs.dismiss();
            alertDialogs=null;
        }
    }

    @Override
    public void setSuccess(String successMessage, final JSONObject jsonObject) {
        rel_noData.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray1 = new JSONArray();
                try {
                    jsonArray1 = jsonObject.getJSONArray("data");
                    // Example: with three objects where the second lacks "email", the first card
                    // is added, the second throws, and the list ends with one card.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        GetAllCards getAllCards = new GetAllCards();
                        getAllCards.setId(String.valueOf(jsonObject1.getInt("id")));
                        getAllCards.setFirst_name(String.valueOf(jsonObject1.getString("first_name")));
                        getAllCards.setLast_name(String.valueOf(jsonObject1.getString("last_name")));
                        getAllCards.setEmail(String.valueOf(jsonObject1.getString("email")));
                        getAllCards.setMobile(String.valueOf(jsonObject1.getString("mobile")));
                        getAllCards.setCompany(String.valueOf(jsonObject1.getString("company")));
                        getAllCards.setDepartment(String.valueOf(jsonObject1.getString("department")));
                        getAllCards.setJob_title(String.valueOf(jsonObject1.getString("job_title")));
                        getAllCards.setAddress(String.valueOf(jsonObject1.getString("address")));
                        getAllCards.setPicture(String.valueOf(jsonObject1.getString("picture")));
                        getAllCards.setProfile_url(String.valueOf(jsonObject1.getString("profile_url")));
                        getAllCards.setBusiness_profile_url(String.valueOf(jsonObject1.getString("business_profile_url")));
                        getAllCards.setSocial_profile_url(String.valueOf(jsonObject1.getString("social_profile_url")));
                        getAllCardsList.add(getAllCards);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                allCardsFragmentsAdapter.updateData(getAllCardsList);
                // An empty result, or a parse that failed at the first item, shows the
                // placeholder; the placeholder's click listener lets the user retry.
                if (getAllCardsList.size() == 0) {
                    rel_noData.setVisibility(View.VISIBLE);
                    mStackView.setVisibility(View.GONE);

                } else if (getAllCardsList.size() > 0) {
                    rel_noData.setVisibility(View.GONE);
                    mStackView.setVisibility(View.VISIBLE);

                }

            }
        },0);



    }

    @Override
    public void setSuccessDelete(int position, String successMessage, JSONObject jsonObject) {
        getAllCardsList.remove(position);
        allCardsFragmentsAdapter.updateData(getAllCardsList);
        if (allCardsFragmentsAdapter.getItemCount() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        } else if (allCardsFragmentsAdapter.getItemCount() > 0) {
            rel_noData.setVisibility(View.GONE);
            mStackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFailure(String string) {
        appUtils.displayMessage(string, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onInputNotValidate(String mInputMessage) {
        appUtils.displayMessage(mInputMessage, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_noData) {
            // Hides the placeholder, clears the list and loads the cards again.
            rel_noData.setVisibility(View.GONE);
            refresh();
            presenter.getaaddCard(myPrefrences.getPrefrencesString("access_token"), "business");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Interrupted permission requests deliver empty arrays
        if (requestCode == CALL_PHONE_CODE && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
            // Zero is PackageManager.PERMISSION_GRANTED. On a grant the call is retried with the
            // number stored by onCall, which now passes the permission check.
            if (grantResults[0] == 0) {
                onCall(mobileNumber);
            } else {
                appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), mainRel);
            }
        }
    }

    @Override
    public void onClickMore(int pos, ImageView imageView, GetAllCards data, byte[] byteArray) {
        showPopup(pos, imageView, data, byteArray);
    }

    @Override
    public void onCallClick(ImageView imageView, String calling) {
        Call(calling);
    }

    @Override
    public void onEmailClick(ImageView imageView, String emailed) {
        sendEmail(emailed);
    }

    /**
     * Builds the card menu. Share opens ShareDialog with the card's profile_url and this fragment
     * as the callback. Delete asks for confirmation. Edit copies the card fields and image bytes
     * into extras for AddCardActivtiy, launched with code 112 so onActivityResult reloads the
     * list.
     */
    public void showPopup(final int pos, View v, final GetAllCards data, final byte[] byteArray) {
        final PopupMenu popup;
        popup = new PopupMenu(thisActivity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.card_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.share) {
                    ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, data.getProfile_url(), null, "", AllBusinessCardFragment.this);
                    shareDialog.setCancelable(true);
                    shareDialog.show();

                } else if (item.getItemId() == R.id.delete) {
                    delete(pos, data);
                } else if (item.getItemId() == R.id.edit) {

                    Intent intent = new Intent(getContext(), AddCardActivtiy.class);
                    intent.putExtra("from", TAG);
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
                    startActivityForResult(intent, 112);
                    getActivity().overridePendingTransition(R.anim.pull_in_right,
                            R.anim.push_out_left);

                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Shows a confirmation dialog whose title and message are coloured through spans over their
     * full length. Only the positive button goes on to deleteCard; cancel just dismisses.
     */
    private void delete(final int pos, final GetAllCards data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String delete = thisActivity.getResources().getString(R.string.delete);
        ForegroundColorSpan cSpance;
        cSpance = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere = new SpannableStringBuilder(delete);
        ssBuildere.setSpan(cSpance, 0, delete.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuildere);
        String sure_delete_card = thisActivity.getResources().getString(R.string.sure_delete_card);
        ForegroundColorSpan cSpance1;
        cSpance1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere1 = new SpannableStringBuilder(sure_delete_card);
        ssBuildere1.setSpan(cSpance1, 0, sure_delete_card.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssBuildere1);
        builder.setNegativeButton((CharSequence) thisActivity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setPositiveButton((CharSequence) thisActivity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        deleteCard(pos, data.getId());
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton is used only after show(), because the dialog creates its buttons when shown.
        // Despite the names, positiveButton holds the cancel button, tinted light grey, and
        // NegativeButton holds the confirm button.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button NegativeButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        NegativeButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    /**
     * Passes the list position along so the presenter can hand it back to setSuccessDelete.
     */
    private void deleteCard(int pos, String id) {
        presenter.deleteCard(pos, myPrefrences.getPrefrencesString("access_token"), id);

    }

    /**
     * Asks for confirmation before dialling, then calls onCall. The dialog buttons are tinted the
     * same way as in delete.
     */
    private void Call(final String numbers) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String call = thisActivity.getResources().getString(R.string.call);
        ForegroundColorSpan cSpance;
        cSpance = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere = new SpannableStringBuilder(call);
        ssBuildere.setSpan(cSpance, 0, call.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuildere);
        String want_to_call = thisActivity.getResources().getString(R.string.dou_you_want_to_call);
        ForegroundColorSpan cSpance1;
        cSpance1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere1 = new SpannableStringBuilder(want_to_call + " " + numbers + "?");
        // The span end equals the whole message length. Example: "Call" plus " ", "123" and "?"
        // gives 9 characters, and 4 + 1 + 3 + 1 = 9.
        ssBuildere1.setSpan(cSpance1, 0, want_to_call.length() + "?".length() + numbers.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssBuildere1);
        builder.setNegativeButton((CharSequence) thisActivity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setPositiveButton((CharSequence) thisActivity.getResources().getString(R.string.call),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        onCall(numbers);
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button NegativeButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        NegativeButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    /**
     * The number is stored before the permission check. Without the permission, the method only
     * sends the request and returns; onRequestPermissionsResult then calls this method again. With
     * it, the call starts only if some activity can handle ACTION_CALL, otherwise a toast is
     * shown.
     */
    public void onCall(String numbers) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + numbers));
        mobileNumber = numbers;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
        } else if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(callIntent);

        } else {
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same confirmation pattern as Call, with the address placed in the message; confirming goes
     * to emailEdit.
     */
    private void sendEmail(final String emailed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String email = thisActivity.getResources().getString(R.string.email);
        ForegroundColorSpan cSpance;
        cSpance = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere = new SpannableStringBuilder(email);
        ssBuildere.setSpan(cSpance, 0, email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuildere);
        String want_to_email = thisActivity.getResources().getString(R.string.dou_you_want_to_email);
        ForegroundColorSpan cSpance1;
        cSpance1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuildere1 = new SpannableStringBuilder(want_to_email + " " + emailed + "?");
        // As in Call, the span covers the message, the space, the address and the question mark.
        ssBuildere1.setSpan(cSpance1, 0, want_to_email.length() + "?".length() + emailed.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssBuildere1);
        builder.setNegativeButton((CharSequence) thisActivity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setPositiveButton((CharSequence) thisActivity.getResources().getString(R.string.email),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        emailEdit(emailed);
                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button NegativeButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        NegativeButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    /**
     * ACTION_SENDTO with a mailto URI limits handlers to email apps. If none resolves, a toast is
     * shown instead of starting an activity.
     */
    private void emailEdit(String emailed) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + emailed));
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);

        } else {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemExpend(boolean expanded) {

    }

    @Override
    public void shareMyQr(Bitmap bitmap, String to) {
        ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, "", bitmap, to, this);
        shareDialog.setCancelable(true);
        shareDialog.show();
    }

    @Override
    public void share(String data, String to, Bitmap bitmap, String type) {
        if (type.equalsIgnoreCase("myqr")) {
            shareBitmap(bitmap, "BCard", to);
        } else {
            new LongOperation().execute(data, to);
        }
    }

    /**
     * The progress dialog is built when the task is constructed, so the fragment must be attached
     * to an activity at that moment.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog pd = new ProgressDialog(getActivity());
        String to = "";

        @Override
        protected void onPreExecute() {

            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            to = params[1];
            String text = params[0];
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix;
            try {
                bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 500, 500);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            return barcodeEncoder.createBitmap(bitMatrix);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            pd.dismiss();
            shareBitmap(result, "BCard", to);
        }
    }

    /**
     * Writes the bitmap as a PNG into the cache directory, reusing the same file name and
     * overwriting the previous image. It then builds an ACTION_SEND intent. A known target is
     * pinned to that app's package, or the method shows a message and returns without sending.
     * "mail" or an unknown target leaves the package unset, so the system picks the app.
     */
    private void shareBitmap(Bitmap bitmap, String filname, String to) {
        try {
            File file = new File(getContext().getCacheDir(), filname + ".png");
            FileOutputStream fout = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            if (to.equalsIgnoreCase("facebook")) {
                if (isAppInstalled(getActivity(), "com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");
                } else {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (to.equalsIgnoreCase("mail")) {
                // no target package for mail, the system picks the app
            } else if (to.equalsIgnoreCase("whatsapp")) {
                if (isAppInstalled(getActivity(), "com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (to.equalsIgnoreCase("linkedin")) {
                if (isAppInstalled(getActivity(), "com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");
                } else {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), mainRel);
                    return;

                }
            } else if (to.equalsIgnoreCase("instagram")) {
                if (isAppInstalled(getActivity(), "com.instagram.android")) {
                    intent.setPackage("com.instagram.android");
                } else {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), mainRel);
                    return;

                }

            } else if (to.equalsIgnoreCase("twitter")) {
                if (isAppInstalled(getActivity(), "com.twitter.android")) {
                    intent.setPackage("com.twitter.android");
                } else {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), mainRel);
                    return;

                }
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FileProvider is given the package name as its authority, so the provider declared
            // for this app must use exactly that authority or this call throws. Reading the file
            // works through the URI read grant added on the next line.
            intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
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

    @Override
    public void onRefresh() {
        getAllCardsList.clear();
        presenter.getaaddCard(myPrefrences.getPrefrencesString("access_token"), "business");

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
