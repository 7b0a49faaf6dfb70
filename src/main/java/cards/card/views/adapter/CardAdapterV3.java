/*
 * Shows a list of card records in a RecyclerView. Each card uses one of six layouts chosen by its
 * template id, and is styled from hex colour strings and image fields on the record. A long press
 * stores the card's id and shared/self type under the "1card" preference keys and hands the holder
 * to the drag listener. When the touch helper reports moves through onRowMoved and a release
 * through onRowClear, the adapter swaps items in its list, stores the card now next to the drop
 * under the "2card" keys, and reports code 10. A tap opens a centred popup that inflates the same
 * template with condensed styling, while the contact icons and texts start call/SMS, mail or
 * profile intents. The list, the last bound record and the drag positions are shared fields, so
 * onRowClear depends on the long press having set frompos first.
 */
package cards.card.views.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.helper.DialogUtils;
import cards.card.helper.itemTouch.ItemMoveCallback;
import cards.card.helper.utils.MyPrefrences;
import cards.card.models.Response.CardListResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the touch-helper contract: onRowSelected at the start of a drag, onRowMoved for each
 * step across a row, and onRowClear when the row is released.
 */
public class CardAdapterV3 extends RecyclerView.Adapter<CardAdapterV3.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {
    /**
     * Record from the most recent onBindViewHolder call; it is overwritten by every bind, so
     * listeners capture their own final copy instead of reading this field.
     */
    CardListResponse.DataBean data;
    Activity activity;
    MyPrefrences myPrefrences;

    private Context context;
    private DisplayImageOptions options;
    int layoutId;
    /**
     * Created in onCreateViewHolder and used by callandSMS, so a call/SMS choice can only be
     * offered after at least one holder has been created.
     */
    DialogUtils dialogUtils;
    /**
     * Public flag that starts true, stays true from onRowSelected, and becomes false when
     * onRowClear runs at the end of a drag.
     */
    public boolean check2 = true;
    /**
     * Receives the holder from a long press so the caller can start a drag on that row.
     */
    private final StartDragListener mStartDragListener;
    private OnItemClickListenerCustom onClickListner;
    String template;
    /**
     * Static, so every instance of this adapter shares it; holds the position of the latest bind,
     * which currentPosition and getPosition return and onCreateViewHolder reads.
     */
    static int refpos;
    /**
     * Adapter position of the long-pressed card, written before the drag starts and read by
     * onRowClear to pick the card it reports.
     */
    int frompos;
    /**
     * Target index of the latest onRowMoved step, which is the dragged card's resting index when
     * the row is released.
     */
    int topos;
    boolean check = false;
    /**
     * Written by onCreateViewHolder, then set by onBindViewHolder to the bound holder's view type
     * to choose the styling branch.
     */
    int templateId = 9;
    /**
     * Backing list for the item count, view types and binding. The constructor keeps the caller's
     * list reference, onRowMoved swaps items inside it, and updateData replaces it with a fresh
     * copy.
     */
    List<CardListResponse.DataBean> data2 = new ArrayList<>();
    /**
     * True until the first onCreateViewHolder call, which reads the first card's template id and
     * clears it.
     */
    boolean temcheck = true;

    /**
     * Fully transparent ARGB value, the same as the 0x00000000 literals used elsewhere to let a
     * background picture show through.
     */
    int transparent_color = 0x00000000;

    RecyclerView recyclerView;

    /**
     * Keeps references to the given list and collaborators and prepares the preferences helper
     * before any long press or drop can write to it.
     */
    public CardAdapterV3(RecyclerView recyclerView, List<CardListResponse.DataBean> data2, Activity activity,
                       Context context, StartDragListener mStartDragListener, OnItemClickListenerCustom onClickListner) {


        this.context = context;
        this.mStartDragListener = mStartDragListener;
        this.activity = activity;
        this.data2 = data2;
        this.onClickListner = onClickListner;
        myPrefrences = new MyPrefrences();
        // init must run before setPrefrencesString is called from the long-press listener or from
        // onRowClear.
        myPrefrences.init(context);
        this.recyclerView = recyclerView;


    }


    /**
     * Moves an item with adjacent swaps so every card between the two positions shifts by one. For
     * example, moving from 1 to 3 swaps (1,2) and then (2,3), turning [A,B,C,D] into [A,C,D,B].
     */
    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data2, i, i + 1);
            }
        } else {
            // Moving upward, e.g. from 3 to 1, swaps (3,2) and then (2,1), turning [A,B,C,D] into
            // [A,D,B,C].
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data2, i, i - 1);
            }
        }
        // Only the last step's target is kept. A drag across several rows calls this method once
        // per step, so topos ends as the card's final index.
        topos = toPosition;

        // Tells the RecyclerView to animate the move without rebinding the rows, so listeners
        // bound earlier keep their captured values.
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // Called when a drag begins on the given holder.
        check2 = true;

    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        // Runs on release. It stores the card now next to the dropped one under the "2card" keys
        // and reports code 10 with frompos.
        check2 = false;

        try {
            // with two cards, or a drop at the last index, the neighbour of the dropped card lies before it

            if ((data2.size() == 2 && frompos == 0) || topos == data2.size() - 1) {
                // Example: with four cards dragged from 0 to 3, topos is 3, which equals size-1,
                // so the card at index 2 is stored as the second card.
                String id = String.valueOf(data2.get(topos - 1).getId());
                String cardType;
                // An is_share_card value of "yes", in any case, is recorded as "shared" and
                // anything else as "self". A null value throws, and the catch then skips both
                // storing and reporting.
                if (data2.get(topos - 1).getIs_share_card().equalsIgnoreCase("yes")) {
                    cardType = "shared";
                } else {
                    cardType = "self";
                }
                // The empty-string prefix turns the values into strings. The "1card" keys written
                // on long press and these "2card" keys together describe the dragged card and its
                // neighbour.
                myPrefrences.setPrefrencesString("2card_id", "" + id);
                myPrefrences.setPrefrencesString("2card_type", "" + cardType);

                // Passes frompos and data2.get(frompos). After a move, that item is the card that
                // shifted into the drag's start index, not the dragged card.
                onClickListner.onItemClick(myViewHolder.img_more, frompos, 10, data2.get(frompos));


            } else {
                // Every other drop takes the card after the drop position.
                String id = String.valueOf(data2.get(topos + 1).getId());
                String cardType;
                if (data2.get(topos + 1).getIs_share_card().equalsIgnoreCase("yes")) {
                    cardType = "shared";
                } else {
                    cardType = "self";
                }
                myPrefrences.setPrefrencesString("2card_id", "" + id);
                myPrefrences.setPrefrencesString("2card_type", "" + cardType);

                onClickListner.onItemClick(myViewHolder.img_more, frompos, 10, data2.get(frompos));


            }


        } catch (Exception e) {
            // Any exception is printed, and this drop then stores nothing and reports nothing. An
            // example is index -1 when two cards are dropped back at index 0 after a drag from
            // index 1.
            e.printStackTrace();
        }
    }

    /**
     * Only shows a short toast containing the position, with wording chosen by whether b64path is
     * null.
     */
    public void addCustomeImage(int camera_pos, Bitmap pimage, String b64path) {
        if (b64path != null) {

            Toast.makeText(activity, "camera card adapter" + camera_pos, Toast.LENGTH_SHORT).show();


        } else {
            Toast.makeText(activity, "card adapter" + camera_pos, Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Both position getters return the static refpos, which is the position of the most recent
     * bind and not necessarily a selected or visible card.
     */
    public int currentPosition() {
        return refpos;
    }

    public int getPosition() {
        return refpos;
    }

    /**
     * Replaces the backing list with a new copy of datalist, so later edits to the caller's list
     * are not seen and drags no longer reorder it. A null input leaves an empty list.
     */
    public void updateData(List<CardListResponse.DataBean> datalist) {
        data2 = null;


        data2 = new ArrayList<>();
        data2.clear();
        if (datalist != null) {
            data2.addAll(datalist);
        }
        notifyDataSetChanged();

        // Null or empty input triggers a second full refresh after the one above.
        if (datalist == null || datalist.size() == 0) {
            notifyDataSetChanged();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the card's raw template id. onCreateViewHolder gives ids 1 to 5 their
        // own layout and any other value the default one.
        return data2.get(position).getTemplate_id();
    }

    @Override
    public CardAdapterV3.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Each created holder replaces the shared DialogUtils, and callandSMS uses whichever
        // instance was made last.
        dialogUtils = new DialogUtils();

        if (temcheck) {
            templateId = data2.get(0).getTemplate_id();
            temcheck = false;
        } else {
            if (refpos < data2.size()) {
                templateId = data2.get(refpos).getTemplate_id();
            }
        }
        // From here on, the layout choice follows viewType, which is the template id of the item
        // being created.
        templateId = viewType;


        // Example: template id 3 inflates card_design3, while 0, 6 or a negative id falls through
        // to the default layout.
        if (viewType == 1) {

            layoutId = R.layout.card_design1;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_design1, parent, false);

        } else if (viewType == 2) {

            layoutId = R.layout.card_design2;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_design2, parent, false);

        } else if (viewType == 3) {

            layoutId = R.layout.card_design3;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_design3, parent, false);

        } else if (viewType == 4) {
            layoutId = R.layout.card_design4;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_design4, parent, false);

        } else if (viewType == 5) {
            layoutId = R.layout.card_design5;


            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_design5, parent, false);
        } else {
            //default card_template

            layoutId = R.layout.list_card_item_with_no_header_updated;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_card_item_with_no_header_updated, parent, false);
        }


        // The holder finds every view by id when it is built and reads card_backgroundRL's
        // background right away, so each layout must contain that view.
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }


    /**
     * The data field and the static refpos are overwritten on every bind. The icon listeners below
     * capture position as it was at bind time; notifyItemMoved does not rebind, so after a drag it
     * can differ from the card's current index.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Assigns the shared field. The listeners below capture boundData instead, because the
        // next bind overwrites this field.
        data = data2.get(position);

        refpos = position;
        // The holder's view type equals the template id it was inflated for, so the styling
        // branches below always match the inflated layout.
        templateId = holder.getItemViewType();

        holder.text_name.setText(data.getFirst_name());
        // Without a last name only the first name shows. A null first name with a last name
        // present shows the word null followed by the last name, because of string concatenation.
        if (data.getLast_name() != null) {
            holder.text_name.setText(data.getFirst_name() + " " + data.getLast_name());
        }

        // Null values give empty text. Each optional field's visibility is decided twice:
        // INVISIBLE in the checks below, then VISIBLE or GONE in the blocks after the styling try.
        holder.text_email.setText(data.getEmail());
        holder.text_contact.setText(data.getMobile());
        holder.text_company.setText(data.getCompany());
        holder.text_jobtitle.setText(data.getJob_title());
        holder.text_address.setText(data.getAddress());
        holder.text_department.setText(data.getDepartment());


        /********for department, mobile, email, address*****************/

        if (data.getDepartment() == null || data.getDepartment().equalsIgnoreCase("")) {
            // Hiding in this section is not undone here; a recycled holder has its visibility
            // restored by the VISIBLE/GONE blocks after styling.
            holder.text_department.setVisibility(View.GONE);
        }
        if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("")) {
            holder.icon_place.setVisibility(View.INVISIBLE);
            holder.text_address.setVisibility(View.INVISIBLE);
        }
        if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("")) {
            holder.icon_email.setVisibility(View.INVISIBLE);
            holder.text_email.setVisibility(View.INVISIBLE);
        }

        if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("")) {
            holder.icon_mobile.setVisibility(View.INVISIBLE);
            holder.text_contact.setVisibility(View.INVISIBLE);
        }
        /***********************code for setting up the text color and background image business card*****************/

        // A reused holder drops the last card's background picture; a card with its own loads it below.
        Glide.with(context).clear(holder.card_backgroundIV);
        // All styling sits in one try block. A null card_type, a malformed colour string or a view
        // missing from the layout throws, so the rest of the styling is skipped and the steps
        // already applied stay in place.
        try {

            // use_bg_image 1 for bg image
            if (templateId == 5) {


                // Colours arrive as hex digits without '#'. For example, text_color "1A2B3C"
                // becomes "#1A2B3C" for Color.parseColor, and a null value becomes "#null", which
                // is why null is checked separately.
                String tColor = "#" + data.getText_color();

                if (data.getText_color() != null && !tColor.equals("#")) {
                    holder.text_name.setTextColor(Color.parseColor(tColor));
                    holder.text_email.setTextColor(Color.parseColor(tColor));
                    holder.text_contact.setTextColor(Color.parseColor(tColor));
                    holder.text_company.setTextColor(Color.parseColor(tColor));
                    holder.text_jobtitle.setTextColor(Color.parseColor(tColor));
                    holder.text_address.setTextColor(Color.parseColor(tColor));
                    holder.text_department.setTextColor(Color.parseColor(tColor));


                }

                String image_bg = String.valueOf(data.getImage());

                if (image_bg != null) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);


                    // Loads the image field into card_background_image with centre crop, using the
                    // white profile drawable as both placeholder and error image.
                    Glide.with(context)
                            .load(image_bg)
                            .apply(requestOptions)
                            .into(holder.card_background_image);
                    // When the card asks for a background picture, a second request into the same
                    // view replaces the first, so bg_image is shown instead of image.
                    if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                        Glide.with(context)
                                .load(data.getBg_image())
                                .apply(requestOptions)
                                .into(holder.card_background_image);

                    }

                }


            }
            // for social card setup ( show only checked values like mobile, email, address)
            if (data.getCard_type().equalsIgnoreCase("social")) {


                // Social cards get the social_card drawable, replacing whatever background a
                // recycled holder showed.
                holder.card_backgroundRL.setBackground(context.getResources().getDrawable(R.drawable.social_card));
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                    // The layout background is made transparent and mainbackCV is shown before
                    // bg_image is loaded into card_backgroundIV.
                    holder.card_backgroundRL.setBackgroundColor(0x00000000);
                  holder.mainbackCV.setVisibility(View.VISIBLE);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(holder.card_backgroundIV);
                }

                if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("")) {
                    holder.icon_place.setVisibility(View.INVISIBLE);
                    holder.text_address.setVisibility(View.INVISIBLE);
                }
                if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("")) {
                    holder.icon_email.setVisibility(View.INVISIBLE);
                    holder.text_email.setVisibility(View.INVISIBLE);
                }

                if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("")) {
                    holder.icon_mobile.setVisibility(View.INVISIBLE);
                    holder.text_contact.setVisibility(View.INVISIBLE);
                }
            } else {
                // Non-social cards get back the background captured when the holder was created.
                // This undoes a social or transparent background left by an earlier card in a
                // recycled holder.
                holder.card_backgroundRL.setBackground(holder.defaultBackground);
            }

            // for business card with the default template
            if (data.getCard_type().equalsIgnoreCase("business") && templateId == 0) {

                // Among business cards, only template 0, the default layout, is handled here;
                // numbered templates are styled in the branches below.
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                    holder.card_backgroundRL.setBackgroundColor(0x00000000);
                    holder.mainbackCV.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(holder.card_backgroundIV);


                }

                if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("")) {
                    holder.icon_place.setVisibility(View.INVISIBLE);
                    holder.text_address.setVisibility(View.INVISIBLE);
                }
                if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("")) {
                    holder.icon_email.setVisibility(View.INVISIBLE);
                    holder.text_email.setVisibility(View.INVISIBLE);
                }

                if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("")) {
                    holder.icon_mobile.setVisibility(View.INVISIBLE);
                    holder.text_contact.setVisibility(View.INVISIBLE);
                }

            }

/*******************for Template id 1**************************************************************************/


            if (templateId == 1) {


                // Template 1 colours two strip layouts from view_color_1 and view_color_2. A null
                // view colour becomes "#null", which makes parseColor throw and ends styling
                // through the catch.
                String tColor = "#" + data.getText_color();
                String vcolor1 = "#" + data.getView_color_1();
                String vcolor2 = "#" + data.getView_color_2();


                // As in templates 2 to 4, an empty or null text colour is skipped.
                if (tColor.equalsIgnoreCase("#") || data.getText_color() == null) {
                } else {
                    holder.text_name.setTextColor(Color.parseColor(tColor));
                    holder.text_email.setTextColor(Color.parseColor(tColor));
                    holder.text_contact.setTextColor(Color.parseColor(tColor));
                    holder.text_company.setTextColor(Color.parseColor(tColor));
                    holder.text_jobtitle.setTextColor(Color.parseColor(tColor));
                    holder.text_address.setTextColor(Color.parseColor(tColor));
                    holder.text_department.setTextColor(Color.parseColor(tColor));
                }

                // Only vcolor1 is tested for emptiness; vcolor2 is parsed whenever vcolor1 is
                // non-empty.
                if (vcolor1.equalsIgnoreCase("#")) {
                } else {
                    holder.oneViewOneLL.setBackgroundColor(Color.parseColor(vcolor1));

                    holder.oneViewTwoLL.setBackgroundColor(Color.parseColor(vcolor2));


                    // In template 1, the background picture is loaded only when vcolor1 is
                    // non-empty, and card_backgroundRL and mainbackCV are left unchanged.
                    if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                        holder.oneViewOneLL.setBackgroundColor(0x00000000);

                        holder.oneViewTwoLL.setBackgroundColor(0x00000000);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop();
                        requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions = requestOptions.error(R.drawable.background_white_profile);
                        Glide.with(context)
                                .load(data.getBg_image())
                                .apply(requestOptions)
                                .into(holder.card_backgroundIV);


                    }

                }


            }
            /*******************for template id 2 ************************************************************************/


            else if (templateId == 2) {


                // Template 2 adds a third strip coloured from view_color_3.
                String tColor = "#" + data.getText_color();
                String vcolor1 = "#" + data.getView_color_1();
                String vcolor2 = "#" + data.getView_color_2();
                String vcolor3 = "#" + data.getView_color_3();


                // An empty or null text_color is skipped.
                if (tColor.equalsIgnoreCase("#") || data.getText_color() == null) {
                } else {
                    holder.text_name.setTextColor(Color.parseColor(tColor));
                    holder.text_email.setTextColor(Color.parseColor(tColor));
                    holder.text_contact.setTextColor(Color.parseColor(tColor));
                    holder.text_company.setTextColor(Color.parseColor(tColor));
                    holder.text_jobtitle.setTextColor(Color.parseColor(tColor));
                    holder.text_address.setTextColor(Color.parseColor(tColor));
                    holder.text_department.setTextColor(Color.parseColor(tColor));


                }


                if (vcolor1.equalsIgnoreCase("#")) {
                } else {
                    holder.oneViewOneLL.setBackgroundColor(Color.parseColor(vcolor1));

                    holder.oneViewTwoLL.setBackgroundColor(Color.parseColor(vcolor2));
                    holder.oneViewThreeLL.setBackgroundColor(Color.parseColor(vcolor3));
                    // A background picture makes all three strips and the card layout transparent
                    // and shows mainbackCV before bg_image is loaded.
                    if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                        holder.oneViewOneLL.setBackgroundColor(0x00000000);
                        holder.oneViewTwoLL.setBackgroundColor(0x00000000);
                        holder.oneViewThreeLL.setBackgroundColor(transparent_color);
                        holder.card_backgroundRL.setBackgroundColor(0x00000000);
                     holder.mainbackCV.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop();
                        requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions = requestOptions.error(R.drawable.background_white_profile);
                        Glide.with(context)
                                .load(data.getBg_image())
                                .apply(requestOptions)
                                .into(holder.card_backgroundIV);


                    }

                }


            } else if (templateId == 3) {
                String tColor = "#" + data.getText_color();
                String vcolor1 = "#" + data.getView_color_1();
                String vcolor2 = "#" + data.getView_color_2();
                String vcolor3 = "#" + data.getView_color_3();
                if (tColor.equalsIgnoreCase("#") || data.getText_color() == null) {
                } else {
                    holder.text_name.setTextColor(Color.parseColor(tColor));
                    holder.text_email.setTextColor(Color.parseColor(tColor));
                    holder.text_contact.setTextColor(Color.parseColor(tColor));
                    holder.text_company.setTextColor(Color.parseColor(tColor));
                    holder.text_jobtitle.setTextColor(Color.parseColor(tColor));
                    holder.text_address.setTextColor(Color.parseColor(tColor));
                    holder.text_department.setTextColor(Color.parseColor(tColor));
                }


                // Templates 3 and 4 check for a background picture outside the colour check, so it
                // loads even when view_color_1 is empty.
                if (vcolor1.equalsIgnoreCase("#")) {
                } else {
                    holder.oneViewOneLL.setBackgroundColor(Color.parseColor(vcolor1));

                    holder.oneViewTwoLL.setBackgroundColor(Color.parseColor(vcolor2));


                }
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                    holder.oneViewOneLL.setBackgroundColor(0x00000000);
                    holder.oneViewTwoLL.setBackgroundColor(0x00000000);
                    holder.card_backgroundRL.setBackgroundColor(0x00000000);
                 holder.mainbackCV.setVisibility(View.VISIBLE);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(holder.card_backgroundIV);


                }


            } else if (templateId == 4) {
                String tColor = "#" + data.getText_color();

                String vcolor1 = "#" + data.getView_color_1();
                String vcolor2 = "#" + data.getView_color_2();
                String vcolor3 = "#" + data.getView_color_3();

                if (tColor.equalsIgnoreCase("#") || data.getText_color() == null) {
                } else {
                    holder.text_name.setTextColor(Color.parseColor(tColor));
                    holder.text_email.setTextColor(Color.parseColor(tColor));
                    holder.text_contact.setTextColor(Color.parseColor(tColor));
                    holder.text_company.setTextColor(Color.parseColor(tColor));
                    holder.text_jobtitle.setTextColor(Color.parseColor(tColor));
                    holder.text_address.setTextColor(Color.parseColor(tColor));
                    holder.text_department.setTextColor(Color.parseColor(tColor));
                }


                if (vcolor1.equalsIgnoreCase("#")) {
                } else {
                    holder.oneViewOneLL.setBackgroundColor(Color.parseColor(vcolor1));

                    holder.oneViewTwoLL.setBackgroundColor(Color.parseColor(vcolor2));
                }
                // Same background handling as template 3: transparent strips and layout,
                // mainbackCV shown, then bg_image loaded.
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                    holder.oneViewOneLL.setBackgroundColor(0x00000000);
                    holder.oneViewTwoLL.setBackgroundColor(0x00000000);
                    holder.card_backgroundRL.setBackgroundColor(0x00000000);
                 holder.mainbackCV.setVisibility(View.VISIBLE);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(holder.card_backgroundIV);


                }

            }

        } catch (Exception e) {
            // The exception is inspected only for its top frame's line number, and binding then
            // continues with the visibility steps.
            int line = e.getStackTrace()[0].getLineNumber();


        }


        try {
            // Null, empty and the literal text "null" in any case all count as missing. For
            // example, department "NULL" is set GONE, which frees its space, unlike the INVISIBLE
            // used earlier.
            if (data.getDepartment() != null && !data.getDepartment().equalsIgnoreCase("") && !data.getDepartment().equalsIgnoreCase("null")) {
                holder.text_department.setVisibility(View.VISIBLE);
                holder.text_department.setText(data.getDepartment());
            } else
                holder.text_department.setVisibility(View.GONE);

        } catch (Exception e) {

        }
        try {

            // Setting VISIBLE here restores icons a recycled holder had hidden for an earlier
            // card, and GONE overrides the INVISIBLE set above.
            if (data.getEmail() != null && !data.getEmail().equalsIgnoreCase("") && !data.getEmail().equalsIgnoreCase("null")) {
                holder.icon_email.setVisibility(View.VISIBLE);
                holder.text_email.setVisibility(View.VISIBLE);

            } else {
                holder.icon_email.setVisibility(View.GONE);
                holder.text_email.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            if (data.getMobile() != null && !data.getMobile().equalsIgnoreCase("") && !data.getMobile().equalsIgnoreCase("null")) {
                holder.text_contact.setVisibility(View.VISIBLE);
                holder.icon_mobile.setVisibility(View.VISIBLE);
            } else {
                holder.icon_mobile.setVisibility(View.GONE);
                holder.text_contact.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            if (data.getAddress() != null && !data.getAddress().equalsIgnoreCase("") && !data.getAddress().equalsIgnoreCase("null")) {
                holder.icon_place.setVisibility(View.VISIBLE);
                holder.text_address.setVisibility(View.VISIBLE);

            } else {
                holder.icon_place.setVisibility(View.GONE);
                holder.text_address.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        /********************************************************************************************************************************************/
        if (!TextUtils.isEmpty(data.getPicture())) {
            // The profile picture is loaded only for a non-empty picture value, through Universal
            // Image Loader with the value appended to a fixed base address. All the listener
            // callbacks are empty.
            ImageLoader.getInstance().displayImage("https://images.example/storage/" + data.getPicture(), holder.user_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    },
                    new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
        }

        // the card bound to this holder, for the listeners below
        final CardListResponse.DataBean boundData = data;

        // The more icon looks up the card by the holder's current adapter position, so it reports
        // the right card after drags. It ignores taps while the holder has no position.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.user_image.buildDrawingCache();

                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                // Code 1 marks a more-menu tap; the popup's more icon reports the same code.
                onClickListner.onItemClick(holder.img_more, current, 1, data2.get(current));

            }
        });

        // onclick listener for handling the call and sms
        holder.icon_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reports code 10 with the card from bind time and then opens the call/SMS
                // chooser. The position is not checked here, so it can be NO_POSITION (-1).
                onClickListner.onItemClick(holder.img_more, holder.getAdapterPosition(), 10, boundData);
                callandSMS(boundData);
            }
        });
        // onclick lister for sending the gmail intend
        holder.icon_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 12 marks the mail icon and is followed by the mail intent for the bound
                // card's address.
                onClickListner.onItemClick(holder.img_more, holder.getAdapterPosition(), 12, boundData);
                sendGmail(boundData.getEmail());
            }
        });
        // onclick lister for sending the intend to linkedIn app
        holder.icon_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The address field is passed as the profile identifier.
                openLinkedin(boundData.getAddress());
            }
        });

        // same actions for the text views
        holder.text_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text views repeat the icon actions but do not report to the click listener.
                callandSMS(boundData);

            }
        });
        holder.text_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGmail(boundData.getEmail());
            }
        });
        //linkedin
        holder.text_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLinkedin(boundData.getAddress());
            }
        });

        // Records the drag source before requesting the drag, because onRowClear later uses
        // frompos and the "1card" keys. Returning true consumes the press, so no click follows it.
        holder.card_backgroundRL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                frompos = holder.getAdapterPosition();
                if (frompos == RecyclerView.NO_POSITION) return true;
                String id = String.valueOf(data2.get(frompos).getId());
                String cardType;
                if (data2.get(frompos).getIs_share_card().equalsIgnoreCase("yes")) {
                    cardType = "shared";
                } else {
                    cardType = "self";
                }
                myPrefrences.setPrefrencesString("1card_id", "" + id);
                myPrefrences.setPrefrencesString("1card_type", "" + cardType);
                // Hands the holder to the drag listener, which decides how the drag starts.
                mStartDragListener.requestDrag(holder);

                return true;
            }
        });



        holder.card_backgroundRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps open the popup for the card at the current position. Its template id is
                // passed as pid, which showPopup only logs.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                showPopup(current, data2.get(current).getTemplate_id(),data2.get(current));

            }
        });


    }

    /**
     * Builds a SEND intent with the address as both the To and Cc recipient, restricted to one
     * mail package and wrapped in a chooser. A null email becomes the text "null" through the
     * empty-string prefix.
     */
    private void sendGmail(String email) {
        Intent Email = new Intent(Intent.ACTION_SEND);

        Email.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"" + email});
        Email.putExtra(Intent.EXTRA_CC,
                new String[]{"" + email});

        Email.setType("text/html");


        Email.setPackage("com.google.android.gm");
        context.startActivity(Intent.createChooser(Email, "Send mail"));

    }

    // opens the value as a linkedin profile in the linkedin app
    private void openLinkedin(String email) {

        Intent intent = null;
        // getPackageInfo throws when the package is absent, and any exception from the lookup or
        // from startActivity ends in the install toast.
        try {
            // fails when the linkedin app is not installed
            context.getPackageManager().getPackageInfo("com.linkedin.android", 0);
            // The value is appended unescaped after the profile path of the app's URI scheme.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + email));

            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Please install the linkedin app", Toast.LENGTH_SHORT).show();
        }
    }

    // lets the user choose between calling and texting
    public void callandSMS(CardListResponse.DataBean data) {

        // Opens a bottom sheet built from dialogUtils.callandSms. The callback acts only on String
        // items: row 0 calls the card's mobile number and row 1 texts it. This needs dialogUtils,
        // which onCreateViewHolder creates.
        dialogUtils.openBottomCardOptionsDialog(context, dialogUtils.callandSms(context), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int code, Object data1) {

                if (data1 instanceof String) {
                    if (position == 0) {
                        String mobile = data.getMobile();
                        callUser(data.getMobile());

                    } else if (position == 1) {
                        String mobile = data.getMobile();

                        smsUser(data.getMobile());

                    }

                }

            }
        });
    }

    // code to send sms
    private void smsUser(String mobile) {
        // Uses the mms-sms MIME type with an "address" extra to prefill the recipient.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", "" + mobile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On API 23 and above without SEND_SMS, the method only requests the permission with
            // request code 2, so no message screen opens until the action is repeated. Below API
            // 23, install-time permissions apply and the intent starts directly.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 2);
            } else
                context.startActivity(smsIntent);
        } else {
            context.startActivity(smsIntent);
        }


    }

    // code to make call
    private void callUser(String mobile) {

        // ACTION_CALL places the call directly and needs CALL_PHONE. Without that permission, it
        // is requested with code 3 and no call is made this time.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
            } else
                context.startActivity(intent);
        } else {
            context.startActivity(intent);

        }

    }

    /**
     * Inflates the layout for the card's template into a PopupWindow and styles it with a
     * condensed form of the bind logic. The views belong only to this popup, so no recycled state
     * needs resetting. position is captured for the more icon's report.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showPopup(final int position, int pid, CardListResponse.DataBean data) {

        // pid is only logged; the template is read again from data.
        Log.e("PID", String.valueOf(pid));
        int pTemplate_id = data.getTemplate_id();
        // inflate the layout of the card's template
        int layout = 0;
        if (pTemplate_id == 1) {
            layout = R.layout.card_design1;
        } else if (pTemplate_id == 2) {
            layout = R.layout.card_design2;
        } else if (pTemplate_id == 3) {
            layout = R.layout.card_design3;
        } else if (pTemplate_id == 4) {
            layout = R.layout.card_design4;
        } else if (pTemplate_id == 5) {
            layout = R.layout.card_design5;
        } else {
            layout = R.layout.list_card_item_with_no_header_updated;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's own width and height parameters decide its
        // size.
        View layoutView = inflater.inflate(layout, null);

        ImageView icon_mobile = (ImageView) layoutView.findViewById(R.id.icon_mobile);
        ImageView icon_email = (ImageView) layoutView.findViewById(R.id.icon_email);
        ImageView icon_place = (ImageView) layoutView.findViewById(R.id.icon_place);

        TextView text_name = (TextView) layoutView.findViewById(R.id.text_name);
        TextView text_email = (TextView) layoutView.findViewById(R.id.text_email);
        TextView text_contact = (TextView) layoutView.findViewById(R.id.text_contact);
        TextView text_company = (TextView) layoutView.findViewById(R.id.text_company);
        TextView text_jobtitle = (TextView) layoutView.findViewById(R.id.text_jobtitle);
        TextView text_address = (TextView) layoutView.findViewById(R.id.text_address);
        TextView text_department = (TextView) layoutView.findViewById(R.id.text_department);

        final ImageView img_more = (ImageView) layoutView.findViewById(R.id.img_more);
        ImageView user_image = (ImageView) layoutView.findViewById(R.id.user_image);

        // added for background color templates
        LinearLayout linear_list_card_item = (LinearLayout) layoutView.findViewById(R.id.linear_list_card_item);
        LinearLayout oneViewOneLL = (LinearLayout) layoutView.findViewById(R.id.oneViewOneLL);
        LinearLayout oneViewTwoLL = (LinearLayout) layoutView.findViewById(R.id.oneViewTwoLL);
        LinearLayout oneViewThreeLL = (LinearLayout) layoutView.findViewById(R.id.oneViewThreeLL);
        RelativeLayout card_backgroundRL = (RelativeLayout) layoutView.findViewById(R.id.card_backgroundRL);
        ImageView card_background_image = (ImageView) layoutView.findViewById(R.id.card_background_image);
        CardView mainbackCV = (CardView) layoutView.findViewById(R.id.mainbackCV);
        ImageView card_backgroundIV = (ImageView) layoutView.findViewById(R.id.card_backgroundIV);

        /******************code for popup******************************************/
        text_name.setText(data.getFirst_name());
        if (data.getLast_name() != null) {
            text_name.setText(data.getFirst_name() + " " + data.getLast_name());
        }

        text_email.setText(data.getEmail());
        text_contact.setText(data.getMobile());
        text_company.setText(data.getCompany());
        text_jobtitle.setText(data.getJob_title());
        text_address.setText(data.getAddress());
        text_department.setText(data.getDepartment());

        // Only hides missing fields. Unlike binding, there is no later VISIBLE/GONE pass, and the
        // text "null" is not treated as missing here.
        try {

                /********for department, mobile, email, address*****************/


            if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("")) {
                icon_place.setVisibility(View.INVISIBLE);
                text_address.setVisibility(View.INVISIBLE);
            }
            if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("")) {
                icon_email.setVisibility(View.INVISIBLE);
                text_email.setVisibility(View.INVISIBLE);
            }

            if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("")) {
                icon_mobile.setVisibility(View.INVISIBLE);
                text_contact.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }

        // Prefixed once for the template branches below; null colours become "#null".
        String tColor = "#" + data.getText_color();
        String vcolor1 = "#" + data.getView_color_1();
        String vcolor2 = "#" + data.getView_color_2();
        String vcolor3 = "#" + data.getView_color_3();

        if (!TextUtils.isEmpty(data.getPicture())) {
            ImageLoader.getInstance().displayImage("https://images.example/storage/" + data.getPicture(), user_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    },
                    new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
        }


        /***********************************code for setting up the text color and background image*****************/

        try {

            // social card
            if (data.getCard_type().equalsIgnoreCase("social")) {


                // Social cards get the social drawable, and a requested background picture
                // replaces it with a transparent layout, a visible mainbackCV and bg_image.
                card_backgroundRL.setBackground(context.getResources().getDrawable(R.drawable.social_card));
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                    card_backgroundRL.setBackgroundColor(0x00000000);
                    mainbackCV.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(card_backgroundIV);


                }


            }

            // for business card

            if (data.getCard_type().equalsIgnoreCase("business") && pTemplate_id == 0) {


                // As in binding, only business cards with template 0 are handled here.
                if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                    card_backgroundRL.setBackgroundColor(0x00000000);
                  mainbackCV.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(card_backgroundIV);

                }

            }

            // Templates 1 to 5 share the text colouring and the first two strips. Template 2
            // handles its background picture inside the colour check, while templates 3 and 4
            // handle theirs outside it.
            if (pTemplate_id == 1 || pTemplate_id == 2 || pTemplate_id == 3 || pTemplate_id == 4 || pTemplate_id == 5) {

                if (tColor.equalsIgnoreCase("#") || data.getText_color() == null) {
                } else {
                    text_name.setTextColor(Color.parseColor(tColor));
                    text_email.setTextColor(Color.parseColor(tColor));
                    text_contact.setTextColor(Color.parseColor(tColor));
                    text_company.setTextColor(Color.parseColor(tColor));
                    text_jobtitle.setTextColor(Color.parseColor(tColor));
                    text_address.setTextColor(Color.parseColor(tColor));
                    text_department.setTextColor(Color.parseColor(tColor));


                }


                if (vcolor1.equalsIgnoreCase("#")) {
                } else {
                    oneViewOneLL.setBackgroundColor(Color.parseColor(vcolor1));

                    oneViewTwoLL.setBackgroundColor(Color.parseColor(vcolor2));
                    // Only template 2 colours the third strip and clears all three strips for a
                    // background picture.
                    if (pTemplate_id == 2) {
                        oneViewThreeLL.setBackgroundColor(Color.parseColor(vcolor3));
                        if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                            oneViewThreeLL.setBackgroundColor(transparent_color);
                            oneViewOneLL.setBackgroundColor(transparent_color);
                            oneViewTwoLL.setBackgroundColor(transparent_color);
                            card_backgroundRL.setBackgroundColor(0x00000000);
                         mainbackCV.setVisibility(View.VISIBLE);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions = requestOptions.centerCrop();
                            requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                            requestOptions = requestOptions.error(R.drawable.background_white_profile);
                            Glide.with(context)
                                    .load(data.getBg_image())
                                    .apply(requestOptions)
                                    .into(card_backgroundIV);


                        }

                    }
                }
                if (pTemplate_id == 4 || pTemplate_id == 3) {

                    if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {

                        oneViewOneLL.setBackgroundColor(transparent_color);

                        oneViewTwoLL.setBackgroundColor(transparent_color);

                        card_backgroundRL.setBackgroundColor(0x00000000);
                     mainbackCV.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop();
                        requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions = requestOptions.error(R.drawable.background_white_profile);
                        Glide.with(context)
                                .load(data.getBg_image())
                                .apply(requestOptions)
                                .into(card_backgroundIV);


                    }

                }


            }

/*******for template 1********************************/
            if (pTemplate_id == 1) {
                // Unlike binding, template 1 here loads bg_image whenever use_bg_image is 1,
                // without checking bg_image for null and without showing mainbackCV.
                if (data.getUse_bg_image() == 1) {
                    oneViewOneLL.setBackgroundColor(transparent_color);
                    oneViewTwoLL.setBackgroundColor(transparent_color);
                    card_backgroundRL.setBackgroundColor(0x00000000);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);
                    Glide.with(context)
                            .load(data.getBg_image())
                            .apply(requestOptions)
                            .into(card_backgroundIV);


                }


            }
            // for image background of template 5

            if (pTemplate_id == 5) {
                // Template 5 has already received text and strip colours from the block above.
                // Here, the image field and then, if requested, bg_image are loaded into
                // card_background_image, and the later request replaces the first.
                String image_bg = String.valueOf(data.getImage());

                Log.d("IMAGEURL@", "onBind: " + data.getImage());

                if (image_bg != null) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions = requestOptions.centerCrop();
                    requestOptions = requestOptions.placeholder(R.drawable.background_white_profile);
                    requestOptions = requestOptions.error(R.drawable.background_white_profile);


                    Glide.with(context)
                            .load(image_bg)
                            .apply(requestOptions)
                            .into(card_background_image);
                    if (data.getUse_bg_image() == 1&&data.getBg_image()!=null) {
                        Glide.with(context)
                                .load(data.getBg_image())
                                .apply(requestOptions)
                                .into(card_background_image);

                    }

                }

            }
        } catch (Exception e) {
            // A styling failure is shown as a toast containing the exception text, and the popup
            // still opens with whatever styling was applied.
            Toast.makeText(activity, "" + e, Toast.LENGTH_SHORT).show();
        }


        // Not focusable. The transparent background drawable together with setOutsideTouchable
        // lets a touch outside the popup dismiss it.
        PopupWindow pw = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);


        pw.showAtLocation(layoutView, Gravity.CENTER, 0, 0);

        pw.showAsDropDown(layoutView, 0, 0);

        // dim the screen behind the popup
        View container = pw.getContentView().getRootView();
        // The content's root view is the popup's own window view. Its window parameters get
        // FLAG_DIM_BEHIND with dimAmount 0.8, dimming what lies behind by 80 percent. Assigning
        // flags replaces every flag the popup window had.
        if (container != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.8f;
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        }

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The popup text views repeat the list's actions for this card; the popup's icons get no
        // listeners.
        text_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGmail(data.getEmail());
            }
        });
        text_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callandSMS(data);

            }
        });
        text_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLinkedin(data.getAddress());
            }
        });
        // more menu
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reports code 1 with the position captured when the popup opened, which can
                // differ from the card's index if the list changes while the popup is showing.
                onClickListner.onItemClick(img_more, position, 1, data);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data2.size();
    }


    /**
     * Holds one inflated card's views. Every template layout is searched with the same ids, and
     * any view a layout lacks stays null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View mLayout;
        TextView text_name, text_email, text_contact, text_company, text_department, text_jobtitle, text_address;
        ImageView img_more, user_image, icon_place, icon_mobile, icon_email;
        RelativeLayout card_backgroundRL;
        LinearLayout oneViewOneLL;
        LinearLayout oneViewTwoLL;
        LinearLayout oneViewThreeLL;
        ImageView card_background_image;
        CardView mainbackCV;
        ImageView card_backgroundIV;
        Drawable defaultBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.linear_list_card_item);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_email = (TextView) itemView.findViewById(R.id.text_email);
            text_contact = (TextView) itemView.findViewById(R.id.text_contact);
            text_company = (TextView) itemView.findViewById(R.id.text_company);
            text_department = (TextView) itemView.findViewById(R.id.text_department);
            text_jobtitle = (TextView) itemView.findViewById(R.id.text_jobtitle);
            text_address = (TextView) itemView.findViewById(R.id.text_address);
            img_more = (ImageView) itemView.findViewById(R.id.img_more);
            user_image = (ImageView) itemView.findViewById(R.id.user_image);
            icon_place = (ImageView) itemView.findViewById(R.id.icon_place);
            icon_mobile = (ImageView) itemView.findViewById(R.id.icon_mobile);
            icon_email = (ImageView) itemView.findViewById(R.id.icon_email);
            card_backgroundRL = (RelativeLayout) itemView.findViewById(R.id.card_backgroundRL);
            oneViewOneLL = (LinearLayout) itemView.findViewById(R.id.oneViewOneLL);
            oneViewTwoLL = (LinearLayout) itemView.findViewById(R.id.oneViewTwoLL);
            oneViewThreeLL = (LinearLayout) itemView.findViewById(R.id.oneViewThreeLL);
            card_background_image = (ImageView) itemView.findViewById(R.id.card_background_image);
            mainbackCV=(CardView)itemView.findViewById(R.id.mainbackCV);
            card_backgroundIV=(ImageView)itemView.findViewById(R.id.card_backgroundIV);
            // Captured before any binding changes it, so onBindViewHolder can restore the layout's
            // own background for non-social cards.
            defaultBackground = card_backgroundRL.getBackground();
        }
    }
}
