/*
 * Feeds business cards into a CardStackView: each GetAllCards item is bound into one row layout
 * showing name, company, job title and contact details. The e-mail, mobile, address and department
 * parts are hidden when their value is null, empty or the text "null". The photo is loaded by
 * Universal Image Loader from a storage base URL plus the card's picture path, with a placeholder
 * for loading, empty and failed cases. Taps on the more, mobile and e-mail icons are forwarded to
 * OnClickListner; the more tap also passes the shown photo as JPEG bytes. Only the two-argument
 * constructor sets the listener and the image options.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cards.card.R;
import cards.card.models.GetAllCards;

import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;

public class AllCardsFragmentsAdapter extends StackAdapter<GetAllCards> {


    private Context context;
            private OnClickListner onClickListner;
    /**
     * Built once per adapter and shared by every row, so each bind reuses the same placeholder and
     * cache settings.
     */
    private DisplayImageOptions options;

    /**
     * Leaves onClickListner and options null; the listener is only set through the two-argument
     * constructor.
     */
    public AllCardsFragmentsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(GetAllCards data, int position, CardStackView.ViewHolder holder) {
        // onCreateView only ever builds ColorItemWithNoHeaderViewHolder, so in practice every
        // holder passes this check.
        if (holder instanceof ColorItemWithNoHeaderViewHolder) {
            ((ColorItemWithNoHeaderViewHolder) holder).onBind(data, position);
        }
    }

    public AllCardsFragmentsAdapter(Context context, OnClickListner onClickListner) {
        super(context);
        this.context = context;
        this.onClickListner = onClickListner;

        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of each cached photo;
        // cacheInMemory and cacheOnDisk let rebinding a row skip the download.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user
                )
                .showImageForEmptyUri(
                        R.drawable.user
                )
                .showImageOnFail(
                        R.drawable.user
                ).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = getLayoutInflater();
        View view = null;
        CardStackView.ViewHolder holder = null;


        // attachToRoot is false: the parent's layout params apply, while CardStackView adds the
        // view itself.
        view = mInflater.inflate(R.layout.list_card_item_with_no_header, parent, false);
        holder = new ColorItemWithNoHeaderViewHolder(view);
        return holder;
    }

    /**
     * Compresses at JPEG quality 80 without resizing, so the byte size follows the dimensions of
     * the drawing cache.
     */
    public byte[] toByteArray(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    @Override
    public int getItemViewType(int position) {

        // A single view type; the layout id serves as the type value.
        return R.layout.list_card_item_with_no_header;
    }

    public class ColorItemWithNoHeaderViewHolder extends CardStackView.ViewHolder {

        TextView
                text_name,
                text_email,
                text_slash,
                text_contact,
                text_company,
                text_department,
                text_jobtitle,
                text_address;


        ImageView
                img_more,
                image_back,
                user_image,
                icon_place,
                icon_mobile,
                icon_email;
        View mLayout;

        public ColorItemWithNoHeaderViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.linear_list_card_item);
            text_name = view.findViewById(R.id.text_name);
            text_email = view.findViewById(R.id.text_email);
            text_slash = view.findViewById(R.id.text_slash);
            text_contact = view.findViewById(R.id.text_contact);
            text_company = view.findViewById(R.id.text_company);
            text_department = view.findViewById(R.id.text_department);

            text_jobtitle = view.findViewById(R.id.text_jobtitle);
            text_address = view.findViewById(R.id.text_address);
            img_more = view.findViewById(R.id.img_more);
            image_back = view.findViewById(R.id.image_back);
            user_image = view.findViewById(R.id.user_image);


            icon_place = view.findViewById(R.id.icon_place);
            icon_mobile = view.findViewById(R.id.icon_mobile);
            icon_email = view.findViewById(R.id.icon_email);

        }

        @Override
        public void onItemExpand(boolean b) {


        }

        /**
         * position is captured in the click closures as of this bind, so the callbacks report the
         * index the row had when it was last bound.
         */
        public void onBind(final GetAllCards data, final int position) {


            // A null first or last name shows up as the text "null" through string concatenation.
            text_name.setText(data.getFirst_name() +" "+ data.getLast_name());
            text_email.setText(data.getEmail());
            text_contact.setText(data.getMobile());
            text_company.setText(data.getCompany());
            text_jobtitle.setText(data.getJob_title());
            text_address.setText(data.getAddress());

            // A value counts as missing when it is null, empty or equals "null" in any case, so
            // "NULL" hides the department as well.
            if (data.getDepartment() != null && !data.getDepartment().equalsIgnoreCase("") && !data.getDepartment().equalsIgnoreCase("null")) {
                text_department.setVisibility(View.VISIBLE);
                // text_slash is hidden in both branches, so this code never shows it.
                text_slash.setVisibility(View.GONE);
                text_department.setText(data.getDepartment());


            } else {
                text_department.setVisibility(View.GONE);
                text_slash.setVisibility(View.GONE);
            }


            // The icon and its text are shown or hidden together, so a missing e-mail leaves no
            // empty icon behind.
            if (data.getEmail() == null || data.getEmail().equalsIgnoreCase("") || data.getEmail().equalsIgnoreCase("null")) {
                icon_email.setVisibility(View.GONE);
                text_email.setVisibility(View.GONE);
            } else {
                icon_email.setVisibility(View.VISIBLE);
                text_email.setVisibility(View.VISIBLE);
            }

            if (data.getMobile() == null || data.getMobile().equalsIgnoreCase("") || data.getMobile().equalsIgnoreCase("null")) {
                icon_mobile.setVisibility(View.GONE);
                text_contact.setVisibility(View.GONE);
            } else {
                text_contact.setVisibility(View.VISIBLE);
                icon_mobile.setVisibility(View.VISIBLE);
            }


            if (data.getAddress() == null || data.getAddress().equalsIgnoreCase("") || data.getAddress().equalsIgnoreCase("null")) {
                icon_place.setVisibility(View.GONE);
                text_address.setVisibility(View.GONE);
            } else {
                icon_place.setVisibility(View.VISIBLE);
                text_address.setVisibility(View.VISIBLE);

            }

            // The listeners are empty; the placeholder from options covers the loading, empty and
            // failed states.
            ImageLoader.getInstance().displayImage("https://www.app.example/storage/" +data.getPicture(), user_image, options, new SimpleImageLoadingListener() {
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

                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    }
            );


            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawing cache is built when the tap happens, so the bytes hold whatever
                    // user_image shows at that moment, whether the placeholder or the loaded
                    // photo.
                    user_image.buildDrawingCache();

                    onClickListner.onClickMore(position, img_more, data,toByteArray( user_image.getDrawingCache()));
                }
            });


            icon_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes img_more, not the tapped icon, as the view argument; the e-mail tap
                    // below does the same.
                    onClickListner.onCallClick(img_more, data.getMobile());
                }
            });

            icon_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListner.onEmailClick(img_more, data.getEmail());
                }
            });


        }


    }

    /**
     * Implemented by the screen that hosts the stack; the view argument of all three methods is
     * always this row's more button.
     */
    public interface OnClickListner {
        void onClickMore(int postion, ImageView img_more, GetAllCards getAllCards, byte[] user_image);

        void onCallClick(ImageView img_more,String mobile);

        void onEmailClick(ImageView img_more, String email);
    }
}
