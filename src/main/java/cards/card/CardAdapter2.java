/*
 * Supplies the cards of a CardStackView from a list of contact records, choosing one of six
 * layouts per record by its template id and filling in names, contact rows, colours and images.
 * getItemViewType reads template_id, onCreateView inflates the matching layout and wraps it in a
 * holder, and bindView hands each record to that holder's onBind. onBind resets the background,
 * styles the card by card type and template, settles which contact rows show, and wires the icons
 * to report to the listener and to dial, text, mail or open LinkedIn. onCreateView also creates
 * the DialogUtils that callandSMS relies on, so the call/SMS sheet works only after at least one
 * view has been created.
 */
package cards.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cards.card.app.MyApplication;
import cards.card.helper.DialogUtils;
import cards.card.models.Response.CardListResponse;
import cards.card.views.adapter.OnItemClickListenerCustom;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * bindView receives its record from StackAdapter, while getItemViewType reads data2, so both must
 * hold the same records in the same order for each card to get the layout of its own template.
 */
public class CardAdapter2 extends StackAdapter<CardListResponse.DataBean> {
    private Context context;

    /**
     * Profile photo options: the user drawable shows while loading, for an empty URI and on
     * failure. Results are cached in memory and on disk, EXIF orientation is applied, and RGB_565
     * decodes at two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    /**
     * Records read by position in getItemViewType; the list reference is kept as passed, so
     * changes made to it outside the adapter change the view types too.
     */
    List<CardListResponse.DataBean> data2;
    Activity activity;
    /**
     * Replaced by a new instance on each onCreateView call and null until the first one.
     */
    DialogUtils dialogUtils;
    /**
     * Zero as an ARGB colour is fully transparent; it clears layer and layout colours so that a
     * background image underneath shows through.
     */
    int transparent_color = 0;
    static int refpos;


    /**
     * Only initialises the base adapter; context, data2, options, activity and the click listener
     * stay null, so the methods below that read them need the four-argument constructor.
     */
    public CardAdapter2(Context context) {
        super(context);
    }

    private OnItemClickListenerCustom onClickListner;

    /**
     * Layout resource id last inflated by onCreateView; each view creation overwrites it, so it
     * describes only the most recent one.
     */
    int j;

    /**
     * Keeps the record list used for view types, the context used to start activities and load
     * images, and the listener the click handlers report to. It also builds the profile image
     * options once, and every card shares them.
     */
    public CardAdapter2(List<CardListResponse.DataBean> data2, Activity activity, Context context, OnItemClickListenerCustom onClickListner) {
        super(context);
        this.context = context;
        this.onClickListner = onClickListner;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user)
                .showImageForEmptyUri(R.drawable.user)
                .showImageOnFail(R.drawable.user)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.data2 = data2;
        this.activity = activity;

    }

    /**
     * Binds only holders of this adapter's own holder type; any other holder is left untouched.
     */
    @Override
    public void bindView(CardListResponse.DataBean data, int position, CardStackView.ViewHolder holder) {
        if (holder instanceof ColorItemWithNoHeaderViewHolder) {
            ColorItemWithNoHeaderViewHolder viewHolder = (ColorItemWithNoHeaderViewHolder) holder;
            viewHolder.onBind(data, position);

        }
    }


    /**
     * Maps view types 1 to 5 to the five card designs; any other value, such as 0, falls back to
     * the plain list-card layout. Example: a record with template_id 3 yields card_design3. Each
     * call also replaces dialogUtils with a fresh instance.
     */
    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        dialogUtils = new DialogUtils();
        View view = null;
        if (viewType == 1) {
            j = R.layout.card_design1;
            view = getLayoutInflater().inflate(R.layout.card_design1, parent, false);
        } else if (viewType == 2) {
            j = R.layout.card_design2;
            view = getLayoutInflater().inflate(R.layout.card_design2, parent, false);
        } else if (viewType == 3) {
            j = R.layout.card_design3;
            view = getLayoutInflater().inflate(R.layout.card_design3, parent, false);
        } else if (viewType == 4) {
            j = R.layout.card_design4;
            view = getLayoutInflater().inflate(R.layout.card_design4, parent, false);
        } else if (viewType == 5) {
            j = R.layout.card_design5;
            view = getLayoutInflater().inflate(R.layout.card_design5, parent, false);
        } else {
            j = R.layout.list_card_item_with_no_header_updated;
            view = getLayoutInflater().inflate(R.layout.list_card_item_with_no_header_updated, parent, false);
        }
        return new ColorItemWithNoHeaderViewHolder(view);
    }


    /**
     * The template id is the view type, so records that share a template also share recycled
     * holders; data2 needs an entry at every position the stack asks for.
     */
    @Override
    public int getItemViewType(int position) {
        return data2.get(position).getTemplate_id();
    }

    private void sendGmail(String to) {
        Intent gmail = new Intent(Intent.ACTION_SEND);
        String toEmail = to;
        String[] recipients = new String[]{"" + toEmail};
        gmail.putExtra(Intent.EXTRA_EMAIL, recipients);
        gmail.putExtra(Intent.EXTRA_CC, recipients);
        gmail.setType("text/html");
        gmail.setPackage("com.google.android.gm");
        context.startActivity(Intent.createChooser(gmail, "Send mail"));
    }

    /**
     * Opens the LinkedIn app on a linkedin-scheme URI made of profile/ followed by name, so name
     * "jdoe" ends in profile/jdoe. Any exception, whether the package lookup failing or no
     * activity handling the URI, shows the install toast instead.
     */
    private void openLinkedin(String name) {
        try {
            // throws if the LinkedIn app is not installed
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.linkedin.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/" + name));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Please install the linkedin app", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a bottom sheet with the call and SMS options from DialogUtils. Position 0 dials and
     * position 1 opens an SMS, both for the record's mobile number without the code shown on the
     * card. A click counts only when the item passed back is a String, and other positions do
     * nothing. dialogUtils is set in onCreateView, so this must run after a view has been created.
     */
    public void callandSMS(CardListResponse.DataBean data) {
        dialogUtils.openBottomCardOptionsDialog(getContext(), dialogUtils.callandSms(getContext()), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int type, Object data2) {
                if (data2 instanceof String) {
                    switch (position) {
                        case 0:
                            String mob = data.getMobile();
                            callUser(data.getMobile());
                            break;
                        case 1:
                            String mob1 = data.getMobile();
                            smsUser(data.getMobile());
                            break;
                    }
                }
            }
        });

    }

    /**
     * Opens a messaging app with the number as the smsto recipient; ACTION_SENDTO lets the user
     * compose the text rather than sending it. Failures such as no matching app are only printed.
     */
    private void smsUser(String num) {
        try {
            Uri uri = Uri.parse("smsto:" + num);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialler with the number filled in and needs no call permission. Only a
     * SecurityException is caught and logged; any other exception reaches the click handler.
     */
    private void callUser(String no) {
        Uri number = Uri.parse("tel:" + no);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        try {
            context.startActivity(callIntent);
        } catch (SecurityException e) {
            Log.e("DIAL", String.valueOf(e));
        }

    }


    /**
     * Holds every view that any of the six layouts may contain; an id missing from the inflated
     * layout leaves its field null.
     */
    public class ColorItemWithNoHeaderViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        TextView text_name, text_email, text_address, text_contact, text_department, text_company, text_jobtitle;
        ImageView card_background_image, img_more, user_image, icon_place, icon_mobile, icon_email, card_backgroundIV;
        RelativeLayout card_backgroundRL;
        LinearLayout oneViewOneLL, oneViewTwoLL, oneViewThreeLL;
        CardView mainbackCV;
        Drawable defaultBackground;

        public ColorItemWithNoHeaderViewHolder(View itemView) {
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
            mainbackCV = (CardView) itemView.findViewById(R.id.mainbackCV);
            card_backgroundIV = (ImageView) itemView.findViewById(R.id.card_backgroundIV);
            // Captured before any binding so that onBind can restore the layout's own background
            // when a recycled holder moves from a styled card to one that sets none.
            defaultBackground = card_backgroundRL.getBackground();


        }

        /**
         * Fills and styles the card in a fixed order: text first, then a quick hiding of empty
         * rows, then the background reset and type and template styling inside one guarded block.
         * After that come the final visibility rules, the profile photo and the click handlers.
         * Later steps override earlier ones, so the visibility set by the last blocks is what the
         * card shows.
         */
        public void onBind(CardListResponse.DataBean data, int position) {
            text_name.setText(data.getFirst_name());
            // Example: first name "Ana" and last name "Lee" give "Ana Lee"; with a null last name
            // only "Ana" shows.
            if (data.getLast_name() != null) {
                text_name.setText(data.getFirst_name() + " " + data.getLast_name());
            }

            text_email.setText(data.getEmail());
            // The code is prefixed with no separator, so code "+44" and mobile "7700" show as
            // "+447700".
            if (data.getCode() == null) {
                text_contact.setText( data.getMobile());

            } else {
                text_contact.setText(data.getCode() + data.getMobile());
            }

            text_company.setText(data.getCompany());
            text_jobtitle.setText(data.getJob_title());
            text_address.setText(data.getAddress());
            // These early checks catch only null and empty strings. The blocks after the styling
            // check each row again, also treat the literal text "null" as empty, and have the
            // final say.
            if (data.getDepartment() == null || data.getDepartment().equalsIgnoreCase("")) {
                text_department.setVisibility(View.GONE);
            }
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




            // Restores the captured background before any branch below replaces or clears it, so a
            // recycled holder does not keep the previous card's look.
            card_backgroundRL.setBackground(defaultBackground);
            int t = data.getTemplate_id();
            // Every styling step runs inside this one try. An exception, such as a null card type
            // or a colour that parseColor rejects, stops the remaining styling for this card, but
            // the visibility blocks below still run.
            try {
                // The social check is a separate if, not part of the chain below. For example, a
                // social card with template 2 gets the socail_card1 background and then falls
                // through to the template 2 styling. A business card with template 0 stops after
                // its own block, because the template branches hang off that if as else-ifs.
                if (data.getCard_type().equalsIgnoreCase("social")) {
                    card_backgroundRL.setBackground(context.getResources().getDrawable(R.drawable.socail_card1));
                    // A background image takes over from the drawable: the layout goes
                    // transparent, the card view behind it is shown, and Glide loads the image
                    // centre-cropped into card_backgroundIV, using the white profile drawable as
                    // placeholder and error image.
                    if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                        card_backgroundRL.setBackgroundColor(transparent_color);
                        mainbackCV.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);

                        Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                    }

                    // Repeats the early hiding of empty address, email and mobile rows; the final
                    // visibility blocks still decide.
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
                }
                // Business cards with template 0 use the card1 drawable and the same
                // background-image handling as the social branch.
                if (data.getCard_type().equalsIgnoreCase("business") && t == 0) {
                    card_backgroundRL.setBackground(context.getResources().getDrawable(R.drawable.card1));
                    if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                        card_backgroundRL.setBackgroundColor(transparent_color);
                        mainbackCV.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);

                        Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                    }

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
                }

                // card design 1
                else if (t == 1) {
                    // Colours arrive without the leading "#", so "FF0000" becomes "#FF0000" for
                    // Color.parseColor. An empty or null text colour is skipped.
                    String textColor = "#" + data.getText_color();
                    String viewColor1 = "#" + data.getView_color_1();
                    String viewColor2 = "#" + data.getView_color_2();
                    if (data.getText_color() != null && !textColor.equals("#")) {
                        text_name.setTextColor(Color.parseColor(textColor));
                        text_email.setTextColor(Color.parseColor(textColor));
                        text_contact.setTextColor(Color.parseColor(textColor));
                        text_company.setTextColor(Color.parseColor(textColor));
                        text_jobtitle.setTextColor(Color.parseColor(textColor));
                        text_address.setTextColor(Color.parseColor(textColor));
                        text_department.setTextColor(Color.parseColor(textColor));
                    }
                    // Layer colours and the background image are applied only when the first view
                    // colour is non-empty, and viewColor2 is parsed under the same condition. With
                    // a background image both layers go transparent and the image loads into
                    // card_backgroundIV, while card_backgroundRL and mainbackCV keep what was set
                    // above.
                    if (!viewColor1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(viewColor1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(viewColor2));
                        if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                            oneViewOneLL.setBackgroundColor(transparent_color);
                            oneViewTwoLL.setBackgroundColor(transparent_color);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.centerCrop();
                            requestOptions.placeholder(R.drawable.background_white_profile);
                            requestOptions.error(R.drawable.background_white_profile);

                            Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                        }
                    }

                }
                // card design 2
                else if (t == 2) {
                    String textColor = "#" + data.getText_color();
                    String viewColor1 = "#" + data.getView_color_1();
                    String viewColor2 = "#" + data.getView_color_2();
                    String viewColor3 = "#" + data.getView_color_3();

                    if (data.getText_color() != null && !textColor.equalsIgnoreCase("#")){
                        text_name.setTextColor(Color.parseColor(textColor));
                        text_email.setTextColor(Color.parseColor(textColor));
                        text_contact.setTextColor(Color.parseColor(textColor));
                        text_company.setTextColor(Color.parseColor(textColor));
                        text_jobtitle.setTextColor(Color.parseColor(textColor));
                        text_address.setTextColor(Color.parseColor(textColor));
                        text_department.setTextColor(Color.parseColor(textColor));
                    }

                    // Design 2 colours three layers. A background image clears all three and the
                    // layout colour and shows mainbackCV before loading, but only when the first
                    // view colour is present.
                    if (!viewColor1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(viewColor1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(viewColor2));
                        oneViewThreeLL.setBackgroundColor(Color.parseColor(viewColor3));
                        if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                            oneViewOneLL.setBackgroundColor(transparent_color);
                            oneViewTwoLL.setBackgroundColor(transparent_color);
                            oneViewThreeLL.setBackgroundColor(transparent_color);
                            card_backgroundRL.setBackgroundColor(transparent_color);
                            mainbackCV.setVisibility(View.VISIBLE);

                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.centerCrop();
                            requestOptions.placeholder(R.drawable.background_white_profile);
                            requestOptions.error(R.drawable.background_white_profile);

                            Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                        }
                    }
                }
                // card design 3
                else if (t == 3) {
                    String textColor = "#" + data.getText_color();
                    String viewColor1 = "#" + data.getView_color_1();
                    String viewColor2 = "#" + data.getView_color_2();
                    String viewColor3 = "#" + data.getView_color_3();

                    if (data.getText_color() != null && !textColor.equalsIgnoreCase("#")){
                        text_name.setTextColor(Color.parseColor(textColor));
                        text_email.setTextColor(Color.parseColor(textColor));
                        text_contact.setTextColor(Color.parseColor(textColor));
                        text_company.setTextColor(Color.parseColor(textColor));
                        text_jobtitle.setTextColor(Color.parseColor(textColor));
                        text_address.setTextColor(Color.parseColor(textColor));
                        text_department.setTextColor(Color.parseColor(textColor));
                    }

                    if (!viewColor1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(viewColor1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(viewColor2));
                    }
                    // Unlike designs 1 and 2, the background image here does not depend on the
                    // view colours. It clears the two layers and the layout colour and shows
                    // mainbackCV.
                    if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                        oneViewOneLL.setBackgroundColor(transparent_color);
                        oneViewTwoLL.setBackgroundColor(transparent_color);
                        card_backgroundRL.setBackgroundColor(transparent_color);
                        mainbackCV.setVisibility(View.VISIBLE);

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);

                        Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                    }
                }
                // card design 4
                else if (t == 4) {
                    String textColor = "#" + data.getText_color();
                    String viewColor1 = "#" + data.getView_color_1();
                    String viewColor2 = "#" + data.getView_color_2();
                    String viewColor3 = "#" + data.getView_color_3();

                    if (data.getText_color() != null && !textColor.equalsIgnoreCase("#")){
                        text_name.setTextColor(Color.parseColor(textColor));
                        text_email.setTextColor(Color.parseColor(textColor));
                        text_contact.setTextColor(Color.parseColor(textColor));
                        text_company.setTextColor(Color.parseColor(textColor));
                        text_jobtitle.setTextColor(Color.parseColor(textColor));
                        text_address.setTextColor(Color.parseColor(textColor));
                        text_department.setTextColor(Color.parseColor(textColor));
                    }

                    if (!viewColor1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(viewColor1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(viewColor2));
                    }
                    // Same handling as design 3: two coloured layers, then the background image
                    // whenever it is flagged and present.
                    if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                        oneViewOneLL.setBackgroundColor(transparent_color);
                        oneViewTwoLL.setBackgroundColor(transparent_color);
                        card_backgroundRL.setBackgroundColor(transparent_color);
                        mainbackCV.setVisibility(View.VISIBLE);

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);

                        Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV);
                    }
                }

                // card design 5
                else if (t == 5) {
                    // Design 5 only recolours the text; its imagery goes into
                    // card_background_image rather than card_backgroundIV.
                    String textColor = "#" + data.getText_color();

                    if (data.getText_color() != null && !textColor.equalsIgnoreCase("#")){
                        text_name.setTextColor(Color.parseColor(textColor));
                        text_email.setTextColor(Color.parseColor(textColor));
                        text_contact.setTextColor(Color.parseColor(textColor));
                        text_company.setTextColor(Color.parseColor(textColor));
                        text_jobtitle.setTextColor(Color.parseColor(textColor));
                        text_address.setTextColor(Color.parseColor(textColor));
                        text_department.setTextColor(Color.parseColor(textColor));
                    }

                    String imageurl= String.valueOf(data.getImage());
                    if (imageurl!=null){
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);
                        // Loads the record's image first. When a background image is flagged and
                        // present, the second request into the same view takes the place of the
                        // first, since Glide cancels an earlier request for the same target.
                        Glide.with(context).load(data.getImage()).apply(requestOptions).into(card_background_image);

                        if (data.getUse_bg_image() == 1 && data.getBg_image() != null) {
                            Glide.with(context).load(data.getBg_image()).apply(requestOptions).into(card_background_image);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the exception's text is logged; the card stays bound with whatever styling
                // was applied before the failure.
                Log.e("EXCEPTION", String.valueOf(e));
                int exceptionLineNo =  e.getStackTrace()[0].getLineNumber();
            }

            // Treats null, empty and the literal text "null" alike, so a department of "null" is
            // hidden with GONE, removing its space, instead of being printed. Setting VISIBLE
            // explicitly undoes hiding left on a recycled holder by an earlier record.
            try {
                // setting dept visibility
                if (data.getDepartment() != null && !data.getDepartment().equalsIgnoreCase("") && !data.getDepartment().equalsIgnoreCase("null")) {
                    text_department.setVisibility(View.VISIBLE);
                    text_department.setText(data.getDepartment());
                } else {
                    text_department.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }


            // setting Email visibility
            try {
                // Same rule for email. For example, an email of "null" passes the early check and
                // stays visible, but is hidden here with GONE; an empty email turns its earlier
                // INVISIBLE into GONE.
                if (data.getEmail() != null && !data.getEmail().equalsIgnoreCase("") && !data.getEmail().equalsIgnoreCase("null")) {
                    icon_email.setVisibility(View.VISIBLE);
                    text_email.setVisibility(View.VISIBLE);
                } else {
                    icon_email.setVisibility(View.GONE);
                    text_email.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // setting mobile visibility
            try {
                // icon_mobile is the tap target for calls and SMS, so hiding it here also removes
                // that action from cards without a number.
                if (data.getMobile() != null && !data.getMobile().equalsIgnoreCase("") && !data.getMobile().equalsIgnoreCase("null")) {
                    text_contact.setVisibility(View.VISIBLE);
                    icon_mobile.setVisibility(View.VISIBLE);
                } else {
                    icon_mobile.setVisibility(View.GONE);
                    text_contact.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // setting address visibility
            try {
                // Hiding icon_place also removes its LinkedIn action from cards without an
                // address.
                if (data.getAddress() != null && !data.getAddress().equalsIgnoreCase("") && !data.getAddress().equalsIgnoreCase("null")) {
                    icon_place.setVisibility(View.VISIBLE);
                    text_address.setVisibility(View.VISIBLE);
                } else {
                    icon_place.setVisibility(View.GONE);
                    text_address.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // The picture is fetched only when the path is non-empty, appended to the storage
            // base URL (through the server setting). The listeners take no action.
            if (!TextUtils.isEmpty(data.getPicture())) {
                // Universal Image Loader needs its singleton initialised before displayImage is
                // called. The photo goes through the options built in the constructor, so the user
                // drawable covers loading and failure.
                ImageLoader.getInstance().displayImage(MyApplication.getInstance().resolveUrl("https://www.profiles.example/storage/" + data.getPicture()), user_image, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }
                }, new ImageLoadingProgressListener()
                        {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current,
                                                         int total) {
                                }
                             });

            }


            // Handlers are set again on every bind so that they capture this record and position,
            // not those of the holder's earlier card. Each report passes img_more as the view,
            // with type 1 for the more button.
            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the profile image's drawing cache before the record is handed to the
                    // listener.
                    user_image.buildDrawingCache();
                    onClickListner.onItemClick(img_more, position, 1, data);
                }
            });
            // Reports type 10 to the listener and then opens the call and SMS sheet, in that
            // order.
            icon_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListner.onItemClick(img_more, position, 10, data);
                    callandSMS(data);
                }
            });
            // Reports type 12, then opens the Gmail chooser for the record's email.
            icon_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListner.onItemClick(img_more, position, 12, data);
                    sendGmail(data.getEmail());
                }
            });

            // The place icon reports nothing to the listener; it passes the record's address to
            // openLinkedin as the profile segment.
            icon_place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openLinkedin(data.getAddress());
                }
            });


        }





        /**
         * Expanding or collapsing a card changes nothing in its bound content.
         */
        @Override
        public void onItemExpand(boolean b) {

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 of 100, which drops any alpha channel, and
     * returns the encoded bytes; the bitmap must be non-null.
     */
    public byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }
}
