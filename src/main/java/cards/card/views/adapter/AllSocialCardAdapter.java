/*
 * Feeds social cards into a CardStackView, binding each GetAllSocialCards item into one layout
 * that shows the full name, the nickname and a photo. The photo comes from the same storage base
 * URL plus the picture path, through Universal Image Loader with a placeholder for loading, empty
 * and failed cases. Only the more button is wired: a tap passes the row's position, the card and
 * the shown photo as JPEG bytes to OnClickListner.onClickMore. The per-network text views and
 * icons are looked up but not filled in this adapter.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cards.card.R;
import cards.card.models.GetAllSocialCards;

import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;

public class AllSocialCardAdapter extends StackAdapter<GetAllSocialCards> {


	private Context context;
	private OnClickListner onClickListner;
	private DisplayImageOptions options;

	/**
	 * Leaves onClickListner and options null; only the two-argument constructor sets them.
	 */
	public AllSocialCardAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(GetAllSocialCards data, int position, CardStackView.ViewHolder holder) {
		if (holder instanceof ColorItemWithNoHeaderViewHolder) {
			((ColorItemWithNoHeaderViewHolder) holder).onBind(data, position);
		}
	}

	public AllSocialCardAdapter(Context context, OnClickListner onClickListner) {
		super(context);
		this.context = context;
		this.onClickListner = onClickListner;

		// RGB_565 halves the memory of each photo compared with ARGB_8888; the memory and disk
		// caches let a rebound row skip the download.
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


		// The layout is inflated without attaching it to the parent, which CardStackView handles
		// itself.
		view = mInflater.inflate(R.layout.social_card_layout, parent, false);
		holder = new ColorItemWithNoHeaderViewHolder(view);
		return holder;
	}

	/**
	 * JPEG at quality 80 with no resizing, so the byte count follows the view's drawing-cache
	 * size.
	 */
	public byte[] toByteArray(Bitmap bitmap) {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		return stream.toByteArray();
	}

	@Override
	public int getItemViewType(int position) {

		// A single view type, keyed by the layout id.
		return R.layout.social_card_layout;
	}

	public class ColorItemWithNoHeaderViewHolder extends CardStackView.ViewHolder {

		TextView
				text_name, text_username, text_whatsapp, text_snapchat, text_facebook, text_instagram;


		ImageView
				img_more,
				image_back,
				user_image,
				icon_whatsapp, icon_snapchat, icon_facebook, icon_instagram;

		View mLayout;

		public ColorItemWithNoHeaderViewHolder(View view) {
			super(view);
			mLayout = view.findViewById(R.id.linear_list_card_item);
			text_name = view.findViewById(R.id.text_name);
			text_username = view.findViewById(R.id.text_username);
			text_whatsapp = view.findViewById(R.id.text_whatsapp);
			text_snapchat = view.findViewById(R.id.text_snapchat);
			text_facebook = view.findViewById(R.id.text_facebook);
			text_instagram = view.findViewById(R.id.text_instagram);
			// In this layout the more button has the id img_more2.
			img_more = view.findViewById(R.id.img_more2);
			image_back = view.findViewById(R.id.image_back);
			user_image = view.findViewById(R.id.user_image);


			icon_whatsapp = view.findViewById(R.id.icon_whatsapp);
			icon_snapchat = view.findViewById(R.id.icon_snapchat);
			icon_facebook = view.findViewById(R.id.icon_facbook);
			icon_instagram = view.findViewById(R.id.icon_instagram);
			// Made visible here and again in onBind, so a rebound row always shows the button.
			img_more.setVisibility(View.VISIBLE);
		}

		@Override
		public void onItemExpand(boolean b) {


		}

		public void onBind(final GetAllSocialCards data, final int position) {


			// A null name part shows as the text "null" through concatenation.
			text_name.setText(data.getFirst_name() + " " + data.getLast_name());
			text_username.setText(data.getNickname());
			img_more.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage("https://www.app.example/storage/" + data.getPicture(), user_image, options, new SimpleImageLoadingListener() {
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
					Log.e("more", "click");
					// The cache is built when the tap happens, so the bytes hold the photo or the
					// placeholder, whichever is showing.
					user_image.buildDrawingCache();

					onClickListner.onClickMore(position, img_more, data, toByteArray(user_image.getDrawingCache()));
				}
			});


		}


	}

	/**
	 * Same shape as the business-card listener, but this adapter only ever calls onClickMore.
	 */
	public interface OnClickListner {
		void onClickMore(int postion, ImageView img_more, GetAllSocialCards getAllSocialCards, byte[] user_image);

		void onCallClick(ImageView img_more, String mobile);

		void onEmailClick(ImageView img_more, String email);
	}
}
