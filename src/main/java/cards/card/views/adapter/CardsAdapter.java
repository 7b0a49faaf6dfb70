/*
 * Shows contact cards in a stacked card view, choosing a layout and a colour scheme from each
 * card's template id. getItemViewType hands the template id to onCreateView, which inflates one of
 * five designs or a default layout, and bindView passes each card to its holder's onBind. onBind
 * fills the text fields, sets the background, image and colours, hides empty contact lines, and
 * wires taps to mail, call, SMS and profile actions. Some taps are also reported to the listener
 * given to the constructor. The dialog helper used for call and SMS is created in onCreateView, so
 * those actions need at least one view to have been created first.
 */
package cards.card.views.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cards.card.R;
import cards.card.helper.DialogUtils;
import cards.card.models.Response.CardListResponse;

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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class CardsAdapter extends StackAdapter<CardListResponse.DataBean> {
    private Context context;
    /**
     * Image options for the profile photo: the user drawable shows while loading, for an empty URI
     * and on failure. Results are cached in memory and on disk, and RGB_565 keeps two bytes per
     * pixel with no alpha.
     */
    private DisplayImageOptions options;
    private final static int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;
    private  static final int MY_PERMISSIONS_REQUEST_CALL = 1;
    private OnItemClickListenerCustom onClickListner;
    ColorItemWithNoHeaderViewHolder colorItemWithNoHeaderViewHolder;
    Activity activity;
    /**
     * The card list as passed in. Positions from the stack view index straight into it, and
     * getItemViewType reads it.
     */
    List<CardListResponse.DataBean> data2;
    int layoutId;
    // position of the card bound last, used to pick the template when creating views
    static  int refpos;
    DialogUtils dialogUtils;
    StartDragListener mStartDragListener;

    /**
     * Template id of the card whose view is being created. The constructor replaces the starting
     * value with the first card's id.
     */
    int templateId = 9;
    String template;
    public boolean check = true;

    /**
     * The context serves resources, image loading and starting activities. The activity is used
     * only for runtime permission requests. The listener hears taps on the more, mobile and email
     * icons.
     */
    public CardsAdapter(List<CardListResponse.DataBean> data, Activity activity,Context context1, OnItemClickListenerCustom onclickListner1) {
        super(context1);
        context=context1;
        onClickListner=onclickListner1;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user).showImageForEmptyUri(R.drawable.user).showImageOnFail(R.drawable.user).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        data2=data;

        // The first card is read here, so an empty list throws before the adapter is usable.
        templateId= data2.get(0).getTemplate_id();
        this.activity=activity;

    }

    @Override
    public void bindView(CardListResponse.DataBean data, int position, CardStackView.ViewHolder holder) {
        // onCreateView only returns ColorItemWithNoHeaderViewHolder, so for holders made here this
        // check always passes and each card reaches onBind.
        if (holder instanceof ColorItemWithNoHeaderViewHolder) {
            final ColorItemWithNoHeaderViewHolder color2 = (ColorItemWithNoHeaderViewHolder) holder;
            color2.onBind(data, position);
        }
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
         // A new helper is made on every view creation. callandSMS uses this field, so a call or
         // SMS tap depends on onCreateView having run at least once.
         dialogUtils = new DialogUtils();
        // refpos is static and shared by every adapter instance, so it can point past a shorter
        // list; the bound check keeps get from throwing. onBind chooses its colours by the card's
        // own template id, not by this field.
        if(refpos<data2.size()) {
            templateId= data2.get(refpos).getTemplate_id();
        }

        View view;
        // viewType is the card's template id from getItemViewType. Ids 1 to 5 pick card_design1 to
        // card_design5, and any other id, for example 7, falls through to the default layout.
        if (viewType == 1) {
            layoutId = R.layout.card_design1;
            view = getLayoutInflater().inflate(R.layout.card_design1, parent, false);
        } else if (viewType == 2) {
            layoutId = R.layout.card_design2;
            view = getLayoutInflater().inflate(R.layout.card_design2, parent, false);
        }
        else if (viewType == 3) {
            layoutId = R.layout.card_design3;
            view = getLayoutInflater().inflate(R.layout.card_design3, parent, false);
        }
        else if (viewType == 4) {
            layoutId = R.layout.card_design4;
            view = getLayoutInflater().inflate(R.layout.card_design4, parent, false);
        }
        else if (viewType == 5) {
            layoutId = R.layout.card_design5;
            view = getLayoutInflater().inflate(R.layout.card_design5, parent, false);
        }

        else{
            layoutId = R.layout.list_card_item_with_no_header_updated;
            view = getLayoutInflater().inflate(R.layout.list_card_item_with_no_header_updated, parent, false);
        }
        Log.e("Template K ", "" + templateId);
        return new ColorItemWithNoHeaderViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the template id, so cards sharing a template share a view type and a layout. For
        // example, id 3 leads onCreateView to inflate card_design3.
        return data2.get(position).getTemplate_id();
    }

    /**
     * One holder class serves every layout, looking views up by id. Each layout must contain
     * card_backgroundRL, because its background is read in the constructor.
     */
    public class ColorItemWithNoHeaderViewHolder extends CardStackView.ViewHolder {

        LinearLayout oneViewOneLL,oneViewTwoLL,oneViewThreeLL;
        TextView text_name, text_email, text_contact, text_company, text_jobtitle, text_address, text_department;
        ImageView user_image, icon_place, icon_mobile, icon_email, card_background_image;
        RelativeLayout card_backgroundRL;
        ImageView img_more;
        Drawable defaultBackground;

        View mLayout;

        public ColorItemWithNoHeaderViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.linear_list_card_item);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_email = (TextView) view.findViewById(R.id.text_email);
            text_contact =  (TextView) view.findViewById(R.id.text_contact);
            text_company =  (TextView) view.findViewById(R.id.text_company);
            text_department =  (TextView) view.findViewById(R.id.text_department);
            text_jobtitle =  (TextView) view.findViewById(R.id.text_jobtitle);
            text_address =  (TextView) view.findViewById(R.id.text_address);
            img_more = (ImageView) view.findViewById(R.id.img_more);
            user_image =  (ImageView) view.findViewById(R.id.user_image);
            icon_place =  (ImageView) view.findViewById(R.id.icon_place);
            icon_mobile =  (ImageView) view.findViewById(R.id.icon_mobile);
            icon_email =  (ImageView) view.findViewById(R.id.icon_email);
            card_backgroundRL = (RelativeLayout) view.findViewById(R.id.card_backgroundRL);
            oneViewOneLL= (LinearLayout) view.findViewById(R.id.oneViewOneLL);
            oneViewTwoLL= (LinearLayout) view.findViewById(R.id.oneViewTwoLL);
            oneViewThreeLL= (LinearLayout) view.findViewById(R.id.oneViewThreeLL);
            card_background_image = (ImageView) view.findViewById(R.id.card_background_image);
            // The layout's own background is kept so that a non-social card can restore it after a
            // reused view showed the social drawable.
            defaultBackground = card_backgroundRL.getBackground();

        }
        /**
         * Opens a blocking HTTP connection and decodes the body into a Bitmap. On Android, network
         * access on the main thread throws, so this must run on a worker thread. It returns null
         * on an IOException, and decodeStream also gives null when the bytes are not an image.
         */
        public Bitmap getBitmapFromURL(String src) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL( src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // The inner finally closes the stream before the outer finally disconnects,
                // whether or not decoding succeeds.
                try {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * setBackground, used below, exists only from API 16.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onBind(final CardListResponse.DataBean data, final int position) {

            refpos = position;
            // String concatenation turns a null first or last name into the text null.
            text_name.setText(data.getFirst_name()+" "+data.getLast_name());
            text_email.setText(data.getEmail());
            text_contact.setText(data.getMobile());
            text_company.setText(data.getCompany());
            text_jobtitle.setText(data.getJob_title());
            text_address.setText(data.getAddress());

            // Card type must not be null, or equalsIgnoreCase is called on null. A social card
            // gets a fixed drawable and none of the template colours below.
            if(data.getCard_type().equalsIgnoreCase("social")){
                card_backgroundRL.setBackground(context.getResources().getDrawable(R.drawable.social_card));
            }

            else {
                // Restores the saved layout background, undoing a social drawable left on a reused
                // view.
                card_backgroundRL.setBackground(defaultBackground);
                // Taken from this card, not from the adapter field, so the colours match the card
                // being bound.
                int templateId = data.getTemplate_id();

                // Templates 1 to 5 each set their own colours. Any other id gets only the default
                // background here.
                if (templateId == 5) {

                    // A null image is not loaded. Glide shows the error drawable on failure.
                    String photo_url = String.valueOf(data.getImage());
                    Log.d("IMAGEURL@", "onBind: " + data.getImage());
                    if (data.getImage() != null) {
                        // centerCrop fills the background image view. The placeholder shows until
                        // the load ends, and the same drawable shows if it fails.
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.background_white_profile)
                                .error(R.drawable.background_white_profile);

                        // Glide ties the request to the context's lifecycle and replaces any
                        // earlier request on the same image view, so a reused card does not
                        // receive a stale image.
                        Glide.with(context)
                                .load(photo_url)
                                .apply(requestOptions)
                                .into(card_background_image);
                    }

                    // Colours arrive as hex without the leading hash, e.g. "1A2B3C" becomes
                    // "#1A2B3C". An empty value leaves just "#" and is skipped, as is a null value.
                    String t_color = "#" + data.getText_color();
                    if (data.getText_color() != null && !t_color.equals("#")) {
                        // parseColor accepts #RRGGBB or #AARRGGBB, so "1A2B3C" works, while a
                        // value that is not hex makes it throw IllegalArgumentException.
                        text_name.setTextColor(Color.parseColor(t_color));
                        text_email.setTextColor(Color.parseColor(t_color));
                        text_contact.setTextColor(Color.parseColor(t_color));
                        text_company.setTextColor(Color.parseColor(t_color));
                        text_jobtitle.setTextColor(Color.parseColor(t_color));
                        text_address.setTextColor(Color.parseColor(t_color));
                        text_department.setTextColor(Color.parseColor(t_color));
                    }

                } else if (templateId == 1) {

                    // An empty or null text colour is skipped.
                    String t_color = "#" + data.getText_color();

                    // Band colours use the same hex form as the text colour.
                    String c1 = "#" + data.getView_color_1();
                    String c2 = "#" + data.getView_color_2();

                    if (data.getText_color() != null && !t_color.equals("#")) {
                        text_name.setTextColor(Color.parseColor(t_color));
                        text_email.setTextColor(Color.parseColor(t_color));
                        text_contact.setTextColor(Color.parseColor(t_color));
                        text_company.setTextColor(Color.parseColor(t_color));
                        text_jobtitle.setTextColor(Color.parseColor(t_color));
                        text_address.setTextColor(Color.parseColor(t_color));
                        text_department.setTextColor(Color.parseColor(t_color));
                    }

                    // Both band colours are applied only when the first is non-empty. For example,
                    // a view_color_1 of "" gives "#" and leaves both bands as the layout drew
                    // them.
                    if (!c1.equalsIgnoreCase("#")) {

                        oneViewOneLL.setBackgroundColor(Color.parseColor(c1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(c2));

                    }


                } else if (templateId == 2) {

                    String t_color = "#" + data.getText_color();

                    String c1 = "#" + data.getView_color_1();
                    String c2 = "#" + data.getView_color_2();
                    // This template has three bands, so the third colour is applied too.
                    String c3 = "#" + data.getView_color_3();

                    if(data.getText_color() != null && !t_color.equalsIgnoreCase("#")) {
                        text_name.setTextColor(Color.parseColor(t_color));
                        text_email.setTextColor(Color.parseColor(t_color));
                        text_contact.setTextColor(Color.parseColor(t_color));
                        text_company.setTextColor(Color.parseColor(t_color));
                        text_jobtitle.setTextColor(Color.parseColor(t_color));
                        text_address.setTextColor(Color.parseColor(t_color));
                        text_department.setTextColor(Color.parseColor(t_color));
                    }


                    // The three band colours are gated on the first one alone.
                    if (!c1.equalsIgnoreCase("#")) {

                        oneViewOneLL.setBackgroundColor(Color.parseColor(c1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(c2));
                        oneViewThreeLL.setBackgroundColor(Color.parseColor(c3));
                    }


                }

                else if (templateId == 3) {

                    String t_color = "#" + data.getText_color();
                    String c1 = "#" + data.getView_color_1();
                    String c2 = "#" + data.getView_color_2();
                    String c3 = "#" + data.getView_color_3();

                    if(data.getText_color() != null && !t_color.equalsIgnoreCase("#")) {
                        text_name.setTextColor(Color.parseColor(t_color));
                        text_email.setTextColor(Color.parseColor(t_color));
                        text_contact.setTextColor(Color.parseColor(t_color));
                        text_company.setTextColor(Color.parseColor(t_color));
                        text_jobtitle.setTextColor(Color.parseColor(t_color));
                        text_address.setTextColor(Color.parseColor(t_color));
                        text_department.setTextColor(Color.parseColor(t_color));
                    }


                    // For this template only the first two bands are coloured.
                    if(!c1.equalsIgnoreCase("#")) {

                        oneViewOneLL.setBackgroundColor(Color.parseColor(c1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(c2));
                    }

                }

                else if (templateId == 4) {

                    String t_color = "#" + data.getText_color();
                    String c1 = "#" + data.getView_color_1();
                    String c2 = "#" + data.getView_color_2();
                    String c3 = "#" + data.getView_color_3();

                    if(data.getText_color() != null && !t_color.equalsIgnoreCase("#")) {
                        text_name.setTextColor(Color.parseColor(t_color));
                        text_email.setTextColor(Color.parseColor(t_color));
                        text_contact.setTextColor(Color.parseColor(t_color));
                        text_company.setTextColor(Color.parseColor(t_color));
                        text_jobtitle.setTextColor(Color.parseColor(t_color));
                        text_address.setTextColor(Color.parseColor(t_color));
                        text_department.setTextColor(Color.parseColor(t_color));
                    }


                    // As with template 3, only the first two bands take colours.
                    if(!c1.equalsIgnoreCase("#")) {

                        oneViewOneLL.setBackgroundColor(Color.parseColor(c1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(c2));
                    }
                }

            }


            try{
                if(data.getDepartment() !=null) {
                    // The literal text "null" is treated like an empty value and hides the
                    // department line.
                    if (data.getDepartment().equalsIgnoreCase("") || data.getDepartment().equalsIgnoreCase("null")) {
                        text_department.setVisibility(View.GONE);
                    } else {
                        text_department.setVisibility(View.VISIBLE);
                        text_department.setText(data.getDepartment());
                    }
                }
                else{
                    text_department.setVisibility(View.GONE);
                }
            }
            catch(Exception e){}

            try {
                // A null, empty or "null" email hides both views. Mobile and address below
                // behave the same way.
                if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("") || data.getEmail().equalsIgnoreCase("null")) {
                    icon_email.setVisibility(View.GONE);
                    text_email.setVisibility(View.GONE);
                } else {
                    icon_email.setVisibility(View.VISIBLE);
                    text_email.setVisibility(View.VISIBLE);
                }
            }catch (Exception e)
            {

            }
            try {
                if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("") || data.getMobile().equalsIgnoreCase("null")) {
                    icon_mobile.setVisibility(View.GONE);
                    text_contact.setVisibility(View.GONE);
                } else {
                    text_contact.setVisibility(View.VISIBLE);
                    icon_mobile.setVisibility(View.VISIBLE);
                }
            }catch (Exception e)
            {

            }
            try {
                if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("") || data.getAddress().equalsIgnoreCase("null") ) {
                    icon_place.setVisibility(View.GONE);
                    text_address.setVisibility(View.GONE);
                } else {
                    icon_place.setVisibility(View.VISIBLE);
                    text_address.setVisibility(View.VISIBLE);
                }
            }catch (Exception e)
            {

            }

            // The photo is loaded only when a picture name is present.
            if (!TextUtils.isEmpty(data.getPicture())) {



                // The picture name is appended to a fixed storage base URL. The listeners do
                // nothing, so loading, empty and failure states show only through the options'
                // user drawable.
                ImageLoader.getInstance().displayImage("https://www.app-backend.example/storage/" + data.getPicture(), user_image, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {


                    }
                });

            }



            // The more icon fills user_image's drawing cache before notifying the listener. Type 1
            // marks this tap.
            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    user_image.buildDrawingCache();
                    // In each icon callback, the view passed is img_more whichever icon was
                    // tapped. The type code (1 more, 10 mobile, 12 email) tells the listener which
                    // one it was.
                    onClickListner.onItemClick(img_more, position, 1, data);
                                    }
            });

            // The listener is told first, then the call or SMS choice dialog opens.
            icon_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListner.onItemClick(img_more, position, 10, data);
                    callandSMS(data);
                }
            });

            icon_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListner.onItemClick(img_more, position, 12, data);
                    sendGmail(data.getEmail());
                }
            });

            // The address icon opens the profile action without notifying the listener.
            icon_place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkedin(data.getAddress());
                }
            });

            // Tapping the contact, email or address text does the same as its icon but does not
            // notify the listener.
            text_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callandSMS(data);
                }
            });

            text_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGmail(data.getEmail());
                }
            });

            text_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkedin(data.getAddress());
                }
            });

            card_backgroundRL.setTag("testing");
        }



        @Override
        public void onItemExpand(boolean b) {

        }

    }

    /**
     * Builds a send intent with the address as both recipient and CC, limits it to one mail
     * package, and wraps it in a chooser.
     */
    private void sendGmail(String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // Concatenating with an empty string turns a null email into the text null rather than a
        // null array entry.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + email});
        i.putExtra(Intent.EXTRA_CC, new String[]{"" + email});
        i.setType("text/html");
        i.setPackage("com.google.android.gm");
        context.startActivity(Intent.createChooser(i, "Send mail"));
    }
    /**
     * Opens a profile URI made from the given address. If the package is not installed, or
     * starting the activity fails, a toast is shown instead.
     */
    private void openLinkedin(String address) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, which sends
            // control to the catch and its toast.
            packageManager.getPackageInfo("com.linkedin.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://profile/"+address));
            context.startActivity(intent);
        }catch (Exception e)
        {
            Toast.makeText(context, "Please install the linkedin app", Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Shows a bottom dialog of call and SMS options and acts on the chosen one using the card's
     * mobile number. dialogUtils must already exist, which onCreateView ensures.
     */
    public void callandSMS(final CardListResponse.DataBean model)
    {
        dialogUtils.openBottomCardOptionsDialog(getContext(), dialogUtils.callandSms(getContext()), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int postition, int type, Object object) {
                // Only String items are acted on. Position 0 places a call, 1 opens SMS, and any
                // other position does nothing.
                if(object instanceof String)
                {
                   switch (postition)
                   {

                       case 0:
                           String phone_contact= model.getMobile();
                           callUser(model.getMobile());
                           break;

                       case 1:
                           String phone_contact1= model.getMobile();
                           smsUser(model.getMobile());
                           break;
                   }
                }
            }
        });
    }

    /**
     * Opens the messaging app with the number in the address extra, ready to compose.
     */
    private void smsUser(String mobile) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address"  , ""+mobile);
        // From API 23, SEND_SMS must be granted at runtime. Below that, the install-time grant is
        // enough and the intent starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //Checking API version 23 or not.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(sendIntent);
            } else {
                // When permission is missing, only the request is made, with code 2 sent back to
                // the activity's permission callback. The SMS screen does not open in this pass.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 2);
            }
        }
        else{
            context.startActivity(sendIntent);
        }
    }

    /**
     * ACTION_CALL dials the tel: number at once, without a dialer confirmation, so it needs
     * CALL_PHONE.
     */
    private void callUser(String mobile) {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:" + mobile));
        if (Build.VERSION.SDK_INT >= 23) {
            //Checking API version 23 or not.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(i);
            } else {
                // Without the grant only the request is made, with code 3, and no call is placed
                // in this pass.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
            }
        }
        else{
            context.startActivity(i);
        }
    }



    /**
     * Compresses the whole bitmap as JPEG at quality 80 into memory and returns the bytes. The
     * bitmap itself is left unchanged.
     */
    public byte[] toByteArray(Bitmap scaledBitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // create a byte array output stream to hold the byte array
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // compress the image and write it to the output stream
        return stream.toByteArray();
        // return the byte array  output stream
    }
}
