/*
 * Hosts a tab bar and a child container for card lists, and offers popup menus for adding,
 * sharing, editing and deleting cards, plus a dialog showing the user's own QR code. While the
 * view is built, setTab places the combined-cards child under the tag that refresh later searches
 * for. Add and edit screens are started for result with codes 111 or 112, and a RESULT_OK return
 * triggers that refresh. Share requests come back through share and shareMyQr. A ready bitmap goes
 * straight to shareBitmap, while other data is first drawn as a QR image on a background task.
 * shareBitmap writes a PNG to the cache directory and hands it to the chosen app through
 * FileProvider.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cards.card.R;
import cards.card.helper.DialogUtils;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.models.GetAllCards;
import cards.card.views.activity.AddCardActivtiy;
import cards.card.views.activity.AddCardCombineActivtiy;
import cards.card.views.activity.ScanCardAddCard;
import cards.card.views.activity.ScanQrAddCard;
import cards.card.views.activity.UpgradeActivity;
import cards.card.views.adapter.AllCardsFragmentsAdapter;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.customview.MyQrDialog;
import cards.card.views.customview.ShareDialog;
import cards.card.views.mvp.presenter.AllCardsFragmentsPresenterImpl;
import cards.card.views.mvp.view.ShareQrView;
import cards.card.views.mvp.view.UpdateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopeer.cardstack.CardStackView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ShareQrView so that MyQrDialog and ShareDialog, which receive this fragment as their
 * callback, can pass share requests back to shareMyQr and share.
 */
public class AllCardsFragments extends Fragment implements View.OnClickListener, ShareQrView, TabLayout.OnTabSelectedListener {


    // region Variables
    public Util appUtils;
    UpdateAdapter updateAdapter;
    public static final String TAG = "AllCardsFragments";
    static Activity getThisActivity;
    private Activity thisActivity;
    private List<GetAllCards> getAllCardsList = new ArrayList<>();
    private AllCardsFragmentsAdapter allCardsFragmentsAdapter;
    private CardStackView mStackView;
    private ImageView img_addcard;
    private RelativeLayout rel_noData;
    private LinearLayout mainRel;
    /**
     * Preference store read for business_profile_url in the QR dialog and for access_token in the
     * delete request. It is initialised in onCreate, so nothing that reads it may run earlier.
     */
    private MyPrefrences myPrefrences;
    private AllCardsFragmentsPresenterImpl presenter;
    private CustomProgressDialog mCustomProgressDialog;
    private TabLayout tabLayout;
    Button btn_my_qr_code;
    // endregion
    // region OverrideMethods
    public static AllCardsFragments newInstance(Activity activity) {
        AllCardsFragments f = new AllCardsFragments();
        // The activity goes into a static field shared by every instance, not into the arguments
        // bundle. shareMyQr builds its dialog from the fragment's own activity instead.
        getThisActivity = activity;
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here; the popups and the confirmation dialogs are built on this reference,
        // while shareMyQr and the QR task ask getActivity each time.
        thisActivity = getActivity();
        appUtils = new Util();
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());
        mCustomProgressDialog = new CustomProgressDialog(thisActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_home; findViewById then wires the views and also installs the first
        // child list.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        mStackView = (CardStackView) view.findViewById(R.id.stackview_main);
        img_addcard = (ImageView) view.findViewById(R.id.img_addcard);
        mainRel = (LinearLayout) view.findViewById(R.id.mainRel);
        rel_noData = (RelativeLayout) view.findViewById(R.id.rel_noData);
        // The fragment itself is the click listener for the add-card icon, and onClick dispatches
        // on the view id.
        img_addcard.setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.card_tab);
        btn_my_qr_code = (Button) view.findViewById(R.id.btn_my_qr_code);
        btn_my_qr_code.setOnClickListener(this);
        // setTab runs during onCreateView, so the child list transaction is committed as soon as
        // the view exists.
        setTab();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the listener set in findViewById with one that opens the QR dialog directly.
        // Both paths end in showQRCode, so the button behaves the same either way.
        btn_my_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCode();
            }
        });
    }




    private void setTab() {
        // A single tab labelled "All Card" is added at position 0.
        tabLayout.addTab(tabLayout.newTab().setText("All Card"));
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();
        fragmentManager=getFragmentManager();
        fragment = fragmentManager.findFragmentByTag("AllBusinessCardsFragments");
        // The child is committed under "AllCardsFragments", the tag that refresh searches for, so
        // a returning add or edit screen can reach this list.
        tag = "AllCardsFragments";
        if (fragment == null)
            fragment = AllCombineCardsFragment.newInstance();
        switchContent(fragment, tag);
    }

    // endregion
    // region ListenerMethods
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragmentManager = getFragmentManager();
        // Position 0 maps to the business-cards list and any other position to the social-cards
        // list. Each is reused when found by its tag and built fresh otherwise.
        if(tab.getPosition()==0) {
            fragment = fragmentManager.findFragmentByTag("AllBusinessCardsFragments");
            tag = "AllBusinessCardsFragments";
            if (fragment == null)
                fragment = AllBusinessCardFragment.newInstance();
        }else{
            fragment = fragmentManager.findFragmentByTag("AllSocialCardsFragments");
            tag = "AllSocialCardsFragments";
            if (fragment == null)
                fragment = AllSocialCardFragment.newInstance();
        }
        // Hands the chosen list and its tag to switchContent, which swaps it into card_container.
        switchContent(fragment, tag);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // endregion
    // region HelperMethods


    public void showPopupAddCard(View v) {
        // Anchors the add_card_option menu at the given view; the item id decides which add flow
        // starts.
        PopupMenu popup = new PopupMenu(thisActivity, v);
        popup.getMenuInflater().inflate(R.menu.add_card_option, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.manual) {
                    // Both manual branches open the same screen with the same extras and differ
                    // only in the request code: 111 for tab 0 and 112 otherwise. onActivityResult
                    // treats the two codes alike.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        Intent i = new Intent(getContext(), AddCardCombineActivtiy.class);
                        i.putExtra("from", "AllCardsFragments");
                        i.putExtra("type", "");
                        startActivityForResult(i, 111);
                    } else {
                        Intent i = new Intent(getContext(), AddCardCombineActivtiy.class);
                        i.putExtra("from", "AllCardsFragments");
                        i.putExtra("type", "");
                        startActivityForResult(i, 112);
                    }
                } else if (item.getItemId() == R.id.scan_qr) {
                    Intent i = new Intent(getContext(), ScanQrAddCard.class);
                    i.putExtra("from", "AllCardsFragments");
                    i.putExtra("type", "");
                    // The scanner screens are launched through Util.startActivity with the host
                    // activity, not through this fragment's startActivityForResult.
                    appUtils.startActivity(getActivity(),i,false,0,false,-1);
                } else if (item.getItemId() == R.id.card) {
                    Intent i = new Intent(getContext(), ScanCardAddCard.class);
                    i.putExtra("from", "AllCardsFragments");
                    i.putExtra("type", "");
                    appUtils.startActivity(getActivity(),i,false,0,false,-1);
                }
                else if (item.getItemId() == R.id.myqr) {
                    showQRCode();
                }
                // Returning false reports the item as not consumed; the chosen action has already
                // run above.
                return false;
            }
        });

        popup.show();
    }

    private void showUpgradeDialog() {
        new DialogUtils().twoButtonDilaog(getContext(), getString(R.string.attension), getString(R.string.need_to_upgrade)
                , getString(R.string.upgrade_now), getString(R.string.cancel), new OnItemClickListenerCustom() {

                    @Override
                    public void onItemClick(View view, int position, int flagFrom, Object object) {
                        // The callback's flagFrom picks the action: 2 opens the upgrade screen,
                        // and 1 or any other value does nothing.
                        switch (flagFrom) {
                            case 1:
                                break;
                            case 2:
                                gotoUpgradeScreen();
                                break;
                        }
                    }


                });
    }

    public void gotoUpgradeScreen(){
        appUtils.startActivity(getContext(),UpgradeActivity.createIntent(getContext()), false, 0, false, -1);

    }

    private void showEmployeeUpgradeDialog() {
        // Offers a single OK button that only cancels; setCancelable(true) also lets back or an
        // outside tap close the dialog.
        new AlertDialog.Builder(getContext())
                .setMessage("You can't access this feature")
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    private void showQRCode() {
        // The QR content is the stored business_profile_url preference, and this fragment is
        // passed as the ShareQrView to call back.
        MyQrDialog myQrDialog = new MyQrDialog(getContext(), thisActivity, getActivity().getResources().getString(R.string.title_business_qr_code), myPrefrences.getPrefrencesString("business_profile_url"), this);
        myQrDialog.setCancelable(true);
        myQrDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add codes and the edit code (112) refresh the list only on RESULT_OK; a cancelled
        // or failed return leaves the list as it is.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
        else if (requestCode== 112 && resultCode== Activity.RESULT_OK){
            refresh();
        }

    }

    /**
     * Number from the last call attempt, kept so onRequestPermissionsResult can redial it once the
     * permission is granted.
     */
    private String mobileNumber = "";
    /**
     * Request code for the CALL_PHONE prompt; onRequestPermissionsResult matches the literal 10,
     * so the two must change together.
     */
    private final int CALL_PHONE_CODE = 10;

    /**
     * Current child fragment and its tag, written by setTab and onTabSelected just before
     * switchContent.
     */
    Fragment fragment = null;
    String tag = "";




    public void showPopup(int pos, View v, GetAllCards getAllCards, byte byteArray[]) {
        // Per-card menu with share, delete and edit; byteArray is forwarded untouched as the
        // "bitmap" extra of the edit screen.
        PopupMenu popup = new PopupMenu(thisActivity, v);
        popup.getMenuInflater().inflate(R.menu.card_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.share) {
                    // Shares the card's profile URL with no bitmap and an empty data string, with
                    // this fragment as the callback target.
                    ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, getAllCards.getProfile_url(), null, "", AllCardsFragments.this);
                    shareDialog.setCancelable(true);
                    shareDialog.show();
                } else if (item.getItemId() == R.id.delete) {
                    delete(pos, getAllCards);
                } else if (item.getItemId() == R.id.edit) {
                    Intent i = new Intent(getContext(), AddCardActivtiy.class);
                    i.putExtra("from", "AllCardsFragments");
                    i.putExtra("type", "edit");
                    i.putExtra("name", getAllCards.getFirst_name());
                    i.putExtra("id", getAllCards.getId());
                    i.putExtra("lname", getAllCards.getLast_name());
                    i.putExtra("email", getAllCards.getEmail());
                    i.putExtra("contact", getAllCards.getMobile());
                    i.putExtra("company", getAllCards.getCompany());
                    i.putExtra("department", getAllCards.getDepartment());
                    i.putExtra("jobtitle", getAllCards.getJob_title());
                    i.putExtra("address", getAllCards.getAddress());
                    i.putExtra("bitmap", byteArray);
                    // Uses request code 112, so a RESULT_OK return from editing refreshes the list
                    // through onActivityResult.
                    startActivityForResult(i, 112);

                    // Applied right after the launch so the edit screen slides in from the right
                    // while the current one slides out left.
                    getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                return false;
            }
        });

        popup.show();
    }


    private void delete(final int pos, final GetAllCards getAllCards) {
        // Asks for confirmation before deleting. Only the positive button reaches deleteCard,
        // passing on the same position and the card's id.
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.delete);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        // The span runs from 0 to the string's length, so the whole title is drawn in
        // app_color_text; the message gets the same treatment below.
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableStringBuilder);
        String message = thisActivity.getResources().getString(R.string.sure_delete_card);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(message);
        spannableStringBuilder1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableStringBuilder1);
        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteCard(pos, getAllCards.getId());
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();

        // getButton is called after show(), when the dialog's buttons exist. Only then can the
        // negative button turn grey and the positive button take the app colour.
        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }


    private void deleteCard(int pos, String id) {
        // The presenter gets the list position as well as the card id, together with the stored
        // access_token for the request.
        presenter.deleteCard(pos, myPrefrences.getPrefrencesString("access_token"), id);
    }

    private void sendEmail(final String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.email);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableStringBuilder);
        String message = thisActivity.getResources().getString(R.string.dou_you_want_to_email) + " " + email + "?";
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(message);
        spannableStringBuilder1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableStringBuilder1);
        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                emailEdit(email);
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();

        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));

    }

    private void emailEdit(final String email) {
        Intent it = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI matches only apps that handle mail. When none does,
        // resolveActivity returns null and a toast is shown instead of starting an activity.
        it.setData(Uri.parse("mailto:" + email));
        if (it.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(it);
        } else {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void Call(final String contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.call);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannableStringBuilder);
        // Builds the same kind of prompt as the email dialog, ending in the number and "?"; the
        // positive button passes that number to onCall.
        String message = thisActivity.getResources().getString(R.string.dou_you_want_to_call) + " " + contact + "?";
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(message);
        spannableStringBuilder1.setSpan(foregroundColorSpan1, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableStringBuilder1);
        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onCall(contact);
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();

        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));

    }

    public void onCall(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        // Stored before the permission check so a grant that arrives later can redial. Without
        // CALL_PHONE the method asks for it and returns, and the retry comes from
        // onRequestPermissionsResult.
        mobileNumber = number;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Fragment.requestPermissions routes the user's answer to this fragment's
            // onRequestPermissionsResult with code 10.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_CODE);
            return;
        }
        if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(callIntent);
        } else {
            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        // Searches the child manager for the fragment placed by setTab. Anything else under that
        // tag, or nothing at all, is ignored.
        Fragment list = getChildFragmentManager().findFragmentByTag("AllCardsFragments");
        if (list instanceof AllCombineCardsFragment)
            ((AllCombineCardsFragment) list).onRefresh();
    }

    // endregion
    // region ListenerMethods

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views that registered this fragment as their listener.
        switch (v.getId()) {
            case R.id.img_addcard:
                showPopupAddCard(img_addcard);
                break;
            case R.id.rel_noData:
                rel_noData.setVisibility(View.GONE);
                refresh();
                break;

            case R.id.btn_my_qr_code:
                showQRCode();
                break;
        }
    }

    @Override
    public void shareMyQr(final Bitmap bitmap, String data) {
        // The dialog callback may arrive after the fragment has detached; with no activity,
        // nothing is shown.
        if (getActivity() != null) {
            ShareDialog shareDialog = new ShareDialog(getActivity(), getActivity(), "", bitmap, data, AllCardsFragments.this);
            shareDialog.setCancelable(true);
            shareDialog.show();
        }


    }


    @Override
    public void share(String data, String media, Bitmap bitmap, String type) {
        // A type of "myqr", in any case, means a finished bitmap arrives and is shared at once.
        // Every other type sends data and media to LongOperation, which first renders the data as
        // a QR image.
        if (type.equalsIgnoreCase("myqr")) {
            shareBitmap(bitmap, "BCard", media);
        } else {
            LongOperation longOperation = new LongOperation();
            longOperation.execute(data, media);
        }

    }


    // Renders the shared data as a QR code in the background, then shares the image
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        /**
         * The progress dialog is built when the task object is created, so getActivity must return
         * an activity at that moment.
         */
        ProgressDialog pd = new ProgressDialog(getActivity());
        private String to = "";

        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }

        protected Bitmap doInBackground(final String... args) {
            // The argument order is fixed by share(): args[0] is the text to encode and args[1] is
            // the target media name, kept for onPostExecute.
            to = args[1];
            String data = args[0];
            Bitmap bitmap = null;
            BitMatrix bitMatrix = null;
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                // Encodes at 500 by 500 pixels; a WriterException makes the task yield null.
                bitMatrix = multiFormatWriter.encode(data, BarcodeFormat.QR_CODE, 500, 500);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            return bitmap;
        }


        /**
         * Runs on the main thread, hides the spinner and shares under the name BCard. A null
         * bitmap makes the compress call in shareBitmap throw, which its catch reports as a toast.
         */
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            pd.dismiss();
            shareBitmap(bitmap, "BCard", to);
        }

    }


    /**
     * Writes the bitmap to cacheDir/<bCard>.png, e.g. BCard.png, replacing the previous share,
     * then sends it with ACTION_SEND. The media value picks the target app; "mail" and any
     * unlisted value leave the package unset, so any app accepting image/png can take it.
     */
    private void shareBitmap(Bitmap bitmap, String bCard, String media) {
        try {
            File file = new File(getContext().getCacheDir(), bCard + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The PNG is written before the install check below, so a missing target app still
            // leaves the file in the cache.
            file.setReadable(true, false);
            final Intent intent = new Intent(
                    android.content.Intent.ACTION_SEND);
            // Each named network is first checked with isAppInstalled. When it is absent, a
            // message is shown in mainRel and nothing is sent.
            if (media.equalsIgnoreCase("facebook")) {
                if (!isAppInstalled(getActivity(), "com.facebook.katana")) {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), mainRel);
                    return;
                }
                intent.setPackage("com.facebook.katana");
            } else if (media.equalsIgnoreCase("mail")) {
                // no target package: the system picks the mail app
            } else if (media.equalsIgnoreCase("whatsapp")) {
                if (!isAppInstalled(getActivity(), "com.whatsapp")) {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), mainRel);
                    return;
                }
                intent.setPackage("com.whatsapp");
            } else if (media.equalsIgnoreCase("linkedin")) {
                if (!isAppInstalled(getActivity(), "com.linkedin.android")) {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), mainRel);
                    return;
                }
                intent.setPackage("com.linkedin.android");
            } else if (media.equalsIgnoreCase("instagram")) {
                if (!isAppInstalled(getActivity(), "com.instagram.android")) {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), mainRel);
                    return;
                }
                intent.setPackage("com.instagram.android");
            } else if (media.equalsIgnoreCase("twitter")) {
                if (!isAppInstalled(getActivity(), "com.twitter.android")) {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), mainRel);
                    return;
                }
                intent.setPackage("com.twitter.android");
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority is the app's package name, so the manifest's provider
            // must declare that same authority. The read grant lets the receiving app open the
            // content URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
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
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that exception
     * becomes false; flags 0 asks for no extra metadata.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            int flags = 0;
            context.getPackageManager().getApplicationInfo(packageName, flags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // endregion

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pops the top entry of the child back stack first, then replaces card_container's content
     * under the tag; a null fragment only pops. commit is asynchronous, so findFragmentByTag may
     * not see the new child until the transaction runs.
     */
    public void switchContent(final Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction changeFragment;
        fragmentManager.popBackStack();
        if (fragment != null) {
            changeFragment = fragmentManager.beginTransaction();
            changeFragment.replace(R.id.card_container, fragment, tag);
            changeFragment.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10:
                // Acts only when the first permission is CALL_PHONE. A grantResults[0] of 0 equals
                // PERMISSION_GRANTED and redials mobileNumber through onCall; a denial shows
                // no_permission in mainRel.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    if (grantResults[0] == 0) {
                        onCall(mobileNumber);
                    } else {
                        appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), mainRel);
                    }
                }
                break;
        }
    }


    /**
     * Manager used for the tag lookups in setTab and onTabSelected; switchContent uses the child
     * manager instead.
     */
    FragmentManager fragmentManager;

}
