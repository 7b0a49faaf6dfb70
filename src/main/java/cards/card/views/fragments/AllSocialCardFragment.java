/*
 * Shows the user's social cards in a stacked card view and handles loading, deleting, editing,
 * calling, emailing and sharing them. In onCreateView, findViewById sets up the view and adapter,
 * then asks the presenter for cards of type "social" using the stored access token. The presenter
 * reports back through setSuccess, setSuccessDelete and the failure callbacks, which fill the
 * static card list and switch between the stack and the no-data panel. Taps on a card's menu,
 * phone or email go through confirmation dialogs and then to intents. Sharing either takes a ready
 * bitmap or encodes text to a QR code in an AsyncTask, writes it as a PNG in the cache and sends
 * it through FileProvider, optionally aimed at one app's package. The list, preferences and
 * presenter are static and set in onCreate, so onCreate must run before onCreateView or refresh()
 * can use them.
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
import androidx.annotation.Nullable;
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
import cards.card.models.GetAllSocialCards;
import cards.card.views.activity.AddSocialCardActivity;
import cards.card.views.adapter.AllSocialCardAdapter;
import cards.card.views.customview.ShareDialog;
import cards.card.views.mvp.intracter.AllCardsFragmentsIntracterImpl;
import cards.card.views.mvp.presenter.AllCardsFragmentsPresenterImpl;
import cards.card.views.mvp.view.AllCardsFragmentsView;
import cards.card.views.mvp.view.ShareQrView;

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
 * Acts as the presenter's view, the card stack's expand listener, the no-data panel's click
 * listener, the QR share callback and the adapter's per-card click listener.
 */
public class AllSocialCardFragment extends Fragment implements AllCardsFragmentsView, CardStackView.ItemExpendListener,
        View.OnClickListener, ShareQrView, AllSocialCardAdapter.OnClickListner {
    /**
     * Also sent as the "from" extra when the edit screen is opened.
     */
    public static final String TAG = "AllSocialCardsFragments";
    /**
     * Shared by every instance, because it is static. It is cleared before each load and appended
     * to in setSuccess, so its indices match the adapter positions that setSuccessDelete removes
     * by.
     */
    private static List<GetAllSocialCards> getAllCardsList = new ArrayList<>();
    /**
     * Static and replaced in each onCreate, so the static refresh() reads the token through
     * whichever fragment was created last.
     */
    private static MyPrefrences myPrefrences;
    /**
     * Also static and rebuilt in every onCreate with this fragment as its view, so results from
     * refresh() go to the most recently created fragment.
     */
    private static AllCardsFragmentsPresenterImpl presenter;
    /**
     * Captured in onCreate and used as the context for the dialogs, popup and progress dialog.
     */
    private Activity thisActivity;
    private CardStackView mStackView;
    private AllSocialCardAdapter allCardsFragmentsAdapter;
    private FrameLayout mainRel;
    public Util appUtils;
    private CustomProgressDialog mCustomProgressDialog;
    private RelativeLayout rel_noData;
    /**
     * Holds the number from the latest onCall so that a granted permission result can place the
     * same call.
     */
    private String mobileNumber = "";
    /**
     * Non-null only while the progress dialog is showing. showProgress creates one only when it is
     * null, and hideProgress clears it, so repeated calls don't stack dialogs.
     */
    AlertDialogs alertDialogs;

    public AllSocialCardFragment() {
    }

    /**
     * Returns a fragment with an empty arguments bundle. Nothing here reads the arguments.
     */
    public static AllSocialCardFragment newInstance() {
        AllSocialCardFragment fragment = new AllSocialCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();

        // The presenter is built last and takes this fragment as its view. myPrefrences must be
        // initialised before findViewById reads the access token from it.
        appUtils = new Util();
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());
        mCustomProgressDialog = new CustomProgressDialog(thisActivity);
        presenter = new AllCardsFragmentsPresenterImpl(this, new AllCardsFragmentsIntracterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_social_card, container, false);
        findViewById(view);
        return view;

    }

    /**
     * Besides looking up the views, wires the adapter and animator into the stack and starts the
     * first load, so every new view hierarchy triggers one fetch.
     */
    private void findViewById(View view) {
        mStackView = (CardStackView) view.findViewById(R.id.stackview_main);
        mainRel = (FrameLayout) view.findViewById(R.id.mainFrame);
        rel_noData = (RelativeLayout) view.findViewById(R.id.rel_noData);
        mStackView.setItemExpendListener(this);
        allCardsFragmentsAdapter = new AllSocialCardAdapter(getActivity(), this);
        mStackView.setAdapter(allCardsFragmentsAdapter);
        mStackView.setAnimatorAdapter(new UpDownStackAnimatorAdapter(mStackView));
        mStackView.setNumBottomShow(3);
        // setSuccess appends rather than replaces, so the list is emptied before the request to
        // avoid duplicated cards.
        getAllCardsList.clear();
        presenter.getaaddCard(myPrefrences.getPrefrencesString("access_token"), "social");
        rel_noData.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Result", "ok");
        // Code 111 reloads only when the result is RESULT_OK. Code 112 is the edit screen started
        // from the popup, and it reloads whatever the result code is.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == 112) {
            refresh();
        }
    }

    /**
     * Static, so other classes can reload without holding the fragment. It depends on the static
     * presenter and preferences having been set by an earlier onCreate.
     */
    public static void refresh() {
        getAllCardsList.clear();
        presenter.getaaddCard(myPrefrences.getPrefrencesString("access_token"), "social");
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
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    /**
     * Parses the response's "data" array into card models and then updates the adapter and
     * visibility. The work is posted with a zero delay to a Handler on the calling thread, so it
     * runs after the current message finishes rather than inline.
     */
    @Override
    public void setSuccess(String error, JSONObject jsonObject) {
        rel_noData.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                JSONArray mJsonArray = new JSONArray();

                try {

                    // If "data" is missing, this throws before any card is added. The list then
                    // stays empty after the earlier clear, and the no-data panel is shown below.
                    mJsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < mJsonArray.length(); i++) {

                        JSONObject jsonObject1 = mJsonArray.getJSONObject(i);
                        GetAllSocialCards getAllPersonalCards = new GetAllSocialCards();
                        // "id" is read as an int and stored as a string, so a non-numeric id
                        // throws JSONException. Cards parsed before the failing entry are kept.
                        // For example, with 3 entries where the second one fails, the list holds 1
                        // card.
                        getAllPersonalCards.setId(String.valueOf(jsonObject1.getInt("id")));
                        getAllPersonalCards.setFirst_name(String.valueOf(jsonObject1.getString("first_name")));
                        getAllPersonalCards.setLast_name(String.valueOf(jsonObject1.getString("last_name")));
                        getAllPersonalCards.setNickname(String.valueOf(jsonObject1.getString("nickname")));
                        getAllPersonalCards.setWhatsapp(String.valueOf(jsonObject1.getString("whatsapp_user")));
                        getAllPersonalCards.setInstagram(String.valueOf(jsonObject1.getString("instagram_user")));
                        getAllPersonalCards.setSnapchat(String.valueOf(jsonObject1.getString("snapchat_user")));
                        getAllPersonalCards.setFacebook(String.valueOf(jsonObject1.getString("facebook_user")));
                        getAllPersonalCards.setAddress(String.valueOf(jsonObject1.getString("address")));
                        getAllPersonalCards.setPicture(String.valueOf(jsonObject1.getString("picture")));
                        getAllPersonalCards.setBusiness_profile_url(String.valueOf(jsonObject1.getString("business_profile_url")));
                        getAllPersonalCards.setSocial_profile_url(String.valueOf(jsonObject1.getString("social_profile_url")));

                        getAllCardsList.add(getAllPersonalCards);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter gets the same static list, so later changes to the list are made
                // through updateData calls like this one.
                allCardsFragmentsAdapter.updateData(getAllCardsList);

                // Each outcome sets both views. An empty result shows the tappable no-data panel,
                // and one or more cards show the stack.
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
     * The position is the one passed to deleteCard and returned by the presenter, so it indexes
     * the same list the adapter shows.
     */
    @Override
    public void setSuccessDelete(int position, String error, JSONObject jsonObject) {

        // The deleted card is removed from getAllCardsList and the adapter, then visibility
        // follows the adapter's count.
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

    /**
     * The error is shown against the main frame. The stack is hidden only when nothing is loaded,
     * so cards from an earlier load stay visible after a failed reload.
     */
    @Override
    public void setFailure(String error) {
        appUtils.displayMessage(error, getActivity(), mainRel);

        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);

        }

    }

    /**
     * Same handling as setFailure: show the message, and fall back to the no-data panel only if
     * the list is empty.
     */
    @Override
    public void onNoNetwork(String error) {

        appUtils.displayMessage(error, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);

        }
    }

    /**
     * Validation errors get the same treatment as network and general failures.
     */
    @Override
    public void onInputNotValidate(String error) {

        appUtils.displayMessage(error, getActivity(), mainRel);
        if (getAllCardsList.size() == 0) {
            rel_noData.setVisibility(View.VISIBLE);
            mStackView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemExpend(boolean expended) {
    }

    /**
     * Passes the adapter's position, anchor icon, card model and image bytes straight to the popup
     * menu.
     */
    @Override
    public void onClickMore(int position, ImageView iv_othersMore, GetAllSocialCards getAllPersonalCards, byte[] bytes) {
        showPopup(position, iv_othersMore, getAllPersonalCards, bytes);
    }

    /**
     * Shows a confirmation dialog first. The call itself happens only from the dialog's positive
     * button.
     */
    @Override
    public void onCallClick(ImageView iv, String mobileNumber) {
        Call(mobileNumber);
    }

    /**
     * The parameter holds the email address despite its name. It is passed to sendEmail and ends
     * up in a mailto URI.
     */
    @Override
    public void onEmailClick(ImageView iv, String number) {
        sendEmail(number);
    }

    @Override
    public void onClick(View v) {

        // Tapping the no-data panel hides it and reloads. A reload that comes back empty or fails
        // shows the panel again.
        if (v.getId() == R.id.rel_noData) {
            rel_noData.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Request code for the CALL_PHONE permission, checked in onRequestPermissionsResult.
     */
    private final int CALL_PHONE_CODE = 10;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the arrays are empty when the permission request was interrupted
        if (requestCode == CALL_PHONE_CODE && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
            // On grant, calls onCall again with the stored number. The permission check now
            // passes, so the call intent is started. On denial, only a message is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onCall(mobileNumber);
            } else {
                appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), mainRel);
            }
        }

    }

    /**
     * Builds the per-card menu from card_menu. The listener closes over position, data and bytes,
     * so each popup acts on the card it was opened for.
     */
    public void showPopup(int position, View v, GetAllSocialCards data, byte[] bytes) {
        PopupMenu popupMenu = new PopupMenu(thisActivity, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.card_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.share) {
                    // Shares the card's social profile URL, with no bitmap and empty details, and
                    // hands the dialog this fragment as its share callback.
                    ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, data.getSocial_profile_url(), null, "", AllSocialCardFragment.this);
                    shareDialog.setCancelable(true);
                    shareDialog.show();
                } else if (menuItem.getItemId() == R.id.delete) {
                    // Asks for confirmation before anything is sent to the presenter.
                    delete(position, data);
                } else if (menuItem.getItemId() == R.id.edit) {
                    Intent intent = new Intent(getContext(), AddSocialCardActivity.class);
                    intent.putExtra("from", TAG);
                    intent.putExtra("type", "edit");
                    intent.putExtra("fname", data.getFirst_name());
                    intent.putExtra("id", data.getId());
                    intent.putExtra("lname", data.getLast_name());
                    intent.putExtra("nickname", data.getNickname());
                    intent.putExtra("whatsapp", data.getWhatsapp());
                    intent.putExtra("instagram", data.getInstagram());
                    intent.putExtra("snapchat", data.getSnapchat());
                    intent.putExtra("facebook", data.getFacebook());
                    // The card image bytes from the adapter go to the edit screen under the
                    // "bitmap" key.
                    intent.putExtra("bitmap", bytes);
                    // Request code 112 makes onActivityResult reload the list when the edit screen
                    // closes.
                    startActivityForResult(intent, 112);
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }

                // Returns false for every item, including the ones it handled.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds a confirm dialog whose title and message are coloured with the app text colour
     * through full-length spans. Only the positive button goes on to the server delete.
     */
    private void delete(int position, GetAllSocialCards data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        // Display a message on Alert Dialog
        String dummyString = thisActivity.getResources().getString(R.string.delete);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        dummyString = thisActivity.getResources().getString(R.string.sure_delete_card);
        ForegroundColorSpan fgcspan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan1, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssbuilder);

        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                dialogInterface.dismiss();
                // The list position goes along with the id so the success callback can remove the
                // right entry.
                deleteCard(position, data.getId());
            }
        });

        // The buttons are fetched after show(), because an AlertDialog creates its buttons only
        // once it is shown, and getButton returns null before that.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Get the alert dialog buttons reference
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));

        // Change the alert dialog buttons text and text color
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));

    }

    private void deleteCard(int position, String id) {

        // Uses the current access token from preferences. The list is changed only later, in
        // setSuccessDelete, so a failed delete leaves the card in place.
        presenter.deleteCard(position, myPrefrences.getPrefrencesString("access_token"), id);
    }

    /**
     * Confirm dialog before dialling. The message is the prompt string, a space, the number and
     * "?", so "12345" gives "<prompt> 12345?".
     */
    private void Call(String call) {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        // Display a message on Alert Dialog
        String dummyString = thisActivity.getResources().getString(R.string.call);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        dummyString = thisActivity.getResources().getString(R.string.dou_you_want_to_call) + " " + call + "?";
        ForegroundColorSpan fgcspan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan1, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssbuilder);

        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                onCall(call);

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Get the alert dialog buttons reference
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        negativeButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));

        // Change the alert dialog buttons text and text color
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));

    }

    /**
     * Stores the number first so the permission callback can retry. Without CALL_PHONE it only
     * requests the permission and returns, and the call is started from onRequestPermissionsResult
     * on grant.
     */
    public void onCall(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        mobileNumber = number;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
        } else {
            // Checks that some activity handles the call intent before starting it, and shows a
            // toast otherwise.
            if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(callIntent);
            } else {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same dialog pattern as the call prompt, with the address placed in the message and the
     * positive button leading to emailEdit.
     */
    private void sendEmail(String email) {

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        // Display a message on Alert Dialog
        String dummyString = thisActivity.getResources().getString(R.string.email);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssbuilder);
        dummyString = thisActivity.getResources().getString(R.string.dou_you_want_to_email) + " " + email + "?";
        ForegroundColorSpan fgcspan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        ssbuilder = new SpannableStringBuilder(dummyString);
        ssbuilder.setSpan(fgcspan1, 0, dummyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssbuilder);

        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                emailEdit(email);

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Get the alert dialog buttons reference
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // Change the alert dialog buttons text color
        negativeButton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));

        // Change the alert dialog buttons text and text color
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));

    }

    /**
     * ACTION_SENDTO with a mailto URI limits the choice to apps that handle email addresses.
     */
    private void emailEdit(String email) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the share dialog with a ready QR bitmap and its details text and no URL. The dialog is
     * given this fragment for the share callback.
     */
    @Override
    public void shareMyQr(Bitmap bitmap, String details) {
        ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, "", bitmap, details, this);
        shareDialog.setCancelable(true);
        shareDialog.show();
    }

    /**
     * When myqr equals "myqr" (ignoring case), the given bitmap is shared as it is. Any other
     * value encodes s as a QR code in the background first. A null myqr would throw here.
     */
    @Override
    public void share(String s, String flag, Bitmap bitmap, String myqr) {

        if (myqr.equalsIgnoreCase("myqr")) {
            shareBitmap(bitmap, "BCard", flag);

        } else {
            new LongOperation().execute(s, flag);
        }

    }

    /**
     * Encodes text to a QR bitmap off the main thread and then shares it. The progress dialog is
     * created when the task is constructed, so getActivity() must be non-null at that point.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog pd = new ProgressDialog(getActivity());
        String flag = "";

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            // Expects exactly two arguments, the text and then the share target. The flag is kept
            // in a field because onPostExecute receives only the bitmap.
            flag = strings[1];
            String mText = strings[0];
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = null;
            try {
                // Produces a 500 by 500 QR matrix. It is turned into a Bitmap below with
                // BarcodeEncoder.
                bitMatrix = multiFormatWriter.encode(mText, BarcodeFormat.QR_CODE, 500, 500);
            } catch (WriterException e) {
                e.printStackTrace();
                // A null result reaches shareBitmap. There compress throws, and the general catch
                // reports "Something went wrong!".
                return null;
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            pd.dismiss();
            // Runs on the main thread after the background work finishes, so it can dismiss the
            // dialog and start the share activity.
            shareBitmap(bitmap, "BCard", flag);
        }

    }

    /**
     * Writes the bitmap to "<text>.png" in the app cache, overwriting any earlier file of that
     * name, then sends it as image/png. The flag picks a target app, and "mail" or an unknown flag
     * leaves the target open.
     */
    private void shareBitmap(Bitmap bitmap, String text, String flag) {

        try {
            File file = new File(getContext().getCacheDir(), text + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            // Quality 100 is passed to PNG compression. PNG is lossless, so this value does not
            // reduce the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);

            // For each named app, shares only when the app is installed. Otherwise it shows a
            // message and returns before any intent is sent, leaving the cache file written.
            if (flag.equalsIgnoreCase("facebook")) {

                if (isAppInstalled(getActivity(), "com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");

                } else {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (flag.equalsIgnoreCase("mail")) {
                // mail is shared without a target package
            } else if (flag.equalsIgnoreCase("whatsapp")) {

                if (isAppInstalled(getActivity(), "com.whatsapp")) {
                    intent.setPackage("com.whatsapp");

                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (flag.equalsIgnoreCase("linkedin")) {

                if (isAppInstalled(getActivity(), "com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");

                } else {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (flag.equalsIgnoreCase("instagram")) {

                if (isAppInstalled(getActivity(), "com.instagram.android")) {
                    intent.setPackage("com.instagram.android");

                } else {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (flag.equalsIgnoreCase("twitter")) {

                if (isAppInstalled(getActivity(), "com.twitter.android")) {
                    intent.setPackage("com.twitter.android");

                } else {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), mainRel);
                    return;
                }
            }
            // The chosen target package is the only thing that differs between flags. The stream,
            // flags and type below are the same for every target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority is the app's package name. getUriForFile throws if no
            // provider with that authority covers the cache directory, and the catch then shows
            // the error toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // The activity may be gone by the time the share runs, for example after the AsyncTask
            // finishes, so the toast is skipped then.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tells whether a package is known to the package manager: getApplicationInfo throws
     * NameNotFoundException for an unknown package, which gives false.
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
