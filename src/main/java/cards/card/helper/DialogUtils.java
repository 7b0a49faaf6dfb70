/*
 * Builds the label lists and dialogs used for card actions. The list builders read localized
 * strings into a fresh ArrayList on each call. Three bottom-sheet methods show such a list in a
 * RecyclerView pinned to the bottom of the screen, and shorten the list to half the screen when
 * its rows would not fit. A two-button alert and a popup menu report the user's choice through
 * OnItemClickListenerCustom, using fixed numeric codes that callers must match.
 */
package cards.card.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.helper.utils.Util;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.adapter.OpenBottonCardOptionAdapter;
import cards.card.views.adapter.OpenBottonCategoryAdapter;

import java.util.ArrayList;

/**
 * Declares no fields, so calls share no state and each dialog lives only through its own
 * listeners.
 */
public class DialogUtils {

    /**
     * Camera comes first and gallery second; a new list is built per call, so callers may change
     * it without affecting later calls.
     */
    public ArrayList<String> getMediaOption(Context context) {
        ArrayList<String> mediaList = new ArrayList<>();
        mediaList.add(context.getString(R.string.camera));
        mediaList.add(context.getString(R.string.galley));
        return mediaList;
    }

    /**
     * Nine labels, in display order. It differs from loginCardOption2 only by send_message between
     * custom_image and delete, so delete and change_position sit at 7 and 8 here but at 6 and 7
     * there.
     */
    public ArrayList<String> loginCardOption(Context context) {
        ArrayList<String> cardOption = new ArrayList<>();
        cardOption.add(context.getString(R.string.view_profile));
        cardOption.add(context.getString(R.string.edit));
        cardOption.add(context.getString(R.string.notes));
        cardOption.add(context.getString(R.string.add_a_category));
        cardOption.add(context.getString(R.string.add_to_contact));
        cardOption.add(context.getString(R.string.custom_image));
        cardOption.add(context.getString(R.string.send_message));
        cardOption.add(context.getString(R.string.delete));
        cardOption.add(context.getString(R.string.change_position));
        return cardOption;
    }
    /**
     * Eight labels: loginCardOption without send_message.
     */
    public ArrayList<String> loginCardOption2(Context context) {
        ArrayList<String> cardOption = new ArrayList<>();
        cardOption.add(context.getString(R.string.view_profile));
        cardOption.add(context.getString(R.string.edit));
        cardOption.add(context.getString(R.string.notes));
        cardOption.add(context.getString(R.string.add_a_category));
        cardOption.add(context.getString(R.string.add_to_contact));
        cardOption.add(context.getString(R.string.custom_image));
        cardOption.add(context.getString(R.string.delete));
        cardOption.add(context.getString(R.string.change_position));
        return cardOption;
    }
    /**
     * Seven labels, without edit and custom_image; delete is at 5 and change_position at 6.
     */
    public ArrayList<String> withoutLoginCardOption(Context context) {
        ArrayList<String> cardOption = new ArrayList<>();
        cardOption.add(context.getString(R.string.view_profile));
        cardOption.add(context.getString(R.string.notes));
        cardOption.add(context.getString(R.string.add_a_category));
        cardOption.add(context.getString(R.string.add_to_contact));
        cardOption.add(context.getString(R.string.send_message));
        cardOption.add(context.getString(R.string.delete));
        cardOption.add(context.getString(R.string.change_position));
        return cardOption;
    }

    /**
     * Six labels: withoutLoginCardOption without send_message, which moves delete to 4 and
     * change_position to 5.
     */
    public ArrayList<String> withoutLoginCardOption2(Context context) {
        ArrayList<String> cardOption = new ArrayList<>();
        cardOption.add(context.getString(R.string.view_profile));
        cardOption.add(context.getString(R.string.notes));
        cardOption.add(context.getString(R.string.add_a_category));
        cardOption.add(context.getString(R.string.add_to_contact));
        cardOption.add(context.getString(R.string.delete));
        cardOption.add(context.getString(R.string.change_position));
        return cardOption;
    }

    /**
     * Call first, then sms.
     */
    public ArrayList<String> callandSms(Context context) {
        ArrayList<String> mediaList = new ArrayList<>();
        mediaList.add(context.getString(R.string.call));
        mediaList.add(context.getString(R.string.sms));
        return mediaList;


    }

    /**
     * Shows array in a bottom sheet through OpenBottonCategoryAdapter and passes a row choice on
     * to listener only when the adapter reports type 1. Its behavior matches openCategoryDialog.
     */
    public void openBottomDialog(Context context, ArrayList<String> array, OnItemClickListenerCustom listener) {

        Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the window size set below decides the sheet's width and
        // height rather than any root layout params.
        View view = factory.inflate(R.layout.view_list_botton_dialog, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_view);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width with wrapped height, plus bottom gravity, makes the dialog sit as a sheet
        // along the bottom edge.
        mBottomSheetDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // The cancel text only closes the dialog and does not call listener, so a caller cannot
        // tell a cancel apart from tapping outside.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Assumes 60 per row: 10 items pass 600 to Util.dpToPxStatic. If the result is larger than
        // heightPixels, for example 1920, the list gets a fixed height of 1920 / 2 = 960 pixels
        // and scrolls; otherwise it wraps its rows.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (Util.dpToPxStatic(array.size() * 60) > screenHeight) {
            // A new params object replaces whatever the layout file set on list_view, including
            // margins and relative rules.
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));
        } else {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Clicks with any type other than 1 are dropped and leave the dialog open. The callback
        // receives cancelTV as its view rather than the tapped row, so callers must rely on
        // position and object.
        OpenBottonCategoryAdapter openBottomAdapter = new OpenBottonCategoryAdapter(context, array, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int Type, Object object) {

                if (Type == 1) {
                    listener.onItemClick(cancelTV, position, Type, object);
                    // Dismissed after the callback returns, so the listener runs while the sheet
                    // is still shown; if it throws, the sheet stays open.
                    mBottomSheetDialog.dismiss();
                }

            }
        });

        // The default LinearLayoutManager lays rows out vertically, one per label.
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(openBottomAdapter);


    }

    /**
     * Same sheet, sizing and type-1 forwarding as openBottomDialog, but rows come from
     * OpenBottonCardOptionAdapter, so the row layout and the type values depend on that adapter.
     */
    public void openBottomCardOptionsDialog(Context context, ArrayList<String> array, OnItemClickListenerCustom listener) {

        Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_list_botton_dialog, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_view);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Same estimate as openBottomDialog: 60 per item, capped at half the screen height when it
        // overflows.
        if (Util.dpToPxStatic(array.size() * 60) > screenHeight) {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));
        } else {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        OpenBottonCardOptionAdapter openBottomAdapter = new OpenBottonCardOptionAdapter(context, array, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int Type, Object object) {

                // Only type 1 closes the sheet and reaches listener.
                if (Type == 1) {
                    listener.onItemClick(cancelTV, position, Type, object);
                    mBottomSheetDialog.dismiss();
                }

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(openBottomAdapter);


    }


    /**
     * Shows a confirm dialog with title and message colored app_color_text. Both strings must be
     * non-null because their length() is read. An empty one makes a zero-length
     * SPAN_EXCLUSIVE_EXCLUSIVE span, which SpannableStringBuilder rejects with an exception.
     */
    public void twoButtonDilaog(Context context, String title, String description, String positiveText, String negativeText, OnItemClickListenerCustom listenerCustom) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        // The span covers the whole title, from 0 to its length.
        ssBuilder.setSpan(foregroundColorSpan,
                0,
                title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuilder);
        ForegroundColorSpan descriptionColor = new ForegroundColorSpan(context.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder descriptionBuilder = new SpannableStringBuilder(description);
        descriptionBuilder.setSpan(descriptionColor,
                0,
                description.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(descriptionBuilder);

        // The negative button reports position, type and object all as 1, with a null view.
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Dismissing first means the dialog is already closing when the listener runs, so
                // a listener that opens another dialog does not stack it on top of this one.
                dialog.dismiss();
                listenerCustom.onItemClick(null, 1, 1, 1);
            }
        });
        // The positive button reports 2, 2, 2, which lets one listener handle both buttons by
        // checking position.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                listenerCustom.onItemClick(null, 2, 2, 2);
            }
        });

        // Tapping outside or pressing back closes the dialog without calling listenerCustom,
        // because no cancel listener is set.
        AlertDialog dialog = builder.create();

        // AlertDialog creates its buttons only when it is shown, so getButton would return null
        // before show() and the recoloring must come after it.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.light_grey));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_color_text));

    }

    /**
     * Anchors the add_card_option menu to view and maps each known item id to a position code from
     * 1 to 5 (manual, scan_qr, card, myqr, nearby), always with type 0 and object 0. Any other id
     * produces no callback.
     */
    public void showPopupAddCard(View view, Context context, OnItemClickListenerCustom listenerCustom) {
        PopupMenu popup2 = new PopupMenu(context, view);
        MenuInflater inflater = popup2.getMenuInflater();
        inflater.inflate(R.menu.add_card_option, popup2.getMenu());

        popup2.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.manual) {

                    // The anchor view is passed back, so the caller can use it to position
                    // follow-up UI.
                    listenerCustom.onItemClick(view, 1, 0, 0);


                } else if (item.getItemId() == R.id.scan_qr) {
                    listenerCustom.onItemClick(view, 2, 0, 0);

                } else if (item.getItemId() == R.id.card) {
                    listenerCustom.onItemClick(view, 3, 0, 0);


                } else if (item.getItemId() == R.id.myqr) {

                    listenerCustom.onItemClick(view, 4, 0, 0);

                } else if (item.getItemId() == R.id.nearby) {

                    listenerCustom.onItemClick(view, 5, 0, 0);

                }
                // Returning false reports the click as unhandled to PopupMenu; the callback has
                // already run by this point.
                return false;
            }
        });

        popup2.show();
    }

    /**
     * Builds the same bottom sheet as openBottomDialog, with the same adapter, height cap and
     * type-1 forwarding, so a change to one should be copied to the other.
     */
    public void openCategoryDialog(Context context, ArrayList<String> array, OnItemClickListenerCustom listener) {

        Dialog mBottomSheetDialog = new Dialog(context, R.style.MaterialDialogSheet);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.view_list_botton_dialog, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_view);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // 60 per item passed to Util.dpToPxStatic; above heightPixels, the list is held to half
        // the screen.
        if (Util.dpToPxStatic(array.size() * 60) > screenHeight) {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2));
        } else {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        OpenBottonCategoryAdapter openBottomAdapter = new OpenBottonCategoryAdapter(context, array, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int Type, Object object) {

                // Other types are ignored, and the sheet stays open until cancel, back or an
                // outside tap.
                if (Type == 1) {
                    listener.onItemClick(cancelTV, position, Type, object);
                    mBottomSheetDialog.dismiss();
                }

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(openBottomAdapter);


    }
}
