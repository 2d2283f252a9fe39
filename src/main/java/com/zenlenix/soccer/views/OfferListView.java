/*
 * Shows the offer items of one category as centered rows of inflated cells and fills in their
 * promo images afterwards. The constructor converts the dp sizes, works out the row width, builds
 * the rows with populateRows and only then starts an OfferListImageLoader, so every image view is
 * registered in imageViews before the thread reads it. The loader puts each loaded drawable and
 * its key in drawables and pendingKeys and posts refreshTask, and each run of that task calls
 * applyNextImage to set one image; both sides lock this view. Clicks on cells go to the context,
 * which must implement View.OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Category;
import com.geniteam.roleplayinggame.model.OfferItem;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;
import com.zenlenix.soccer.preferences.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("NewApi")
public class OfferListView extends LinearLayout
{
	/**
	 * Created on the thread that constructs the view; tasks posted through it run on that thread's
	 * looper.
	 */
	final Handler handler = new Handler();
	/**
	 * Checked by the loader thread between images; volatile so a value set on another thread is
	 * seen there.
	 */
	volatile boolean stopped = false;
	final Runnable refreshTask = new ImageRefreshTask(this);

	/**
	 * Image id string to the promo image view waiting for it; filled during populateRows and only
	 * read afterwards by the loader.
	 */
	HashMap<String, ImageView> imageViews;
	HashMap<String, Drawable> drawables;
	private List<OfferItem> items;
	/**
	 * Keys loaded but not yet applied, in load order; guarded by this view's lock.
	 */
	List<String> pendingKeys;
	RotateAnimation rotateAnimation;

	int promoWidth;
	int promoHeight;

	int discountWidth;
	int discountHeight;

	int cellWidth;
	int cellHeight;

	int imageWidth;
	int imageHeight;
	int imageMargin;

	int availableWidth;
	int rowWidth;

	public OfferListView(Context context, int category)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		imageViews = new HashMap<String, ImageView>();
		drawables = new HashMap<String, Drawable>();
		pendingKeys = new ArrayList<String>();

		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roatate);

		promoWidth = AppUtils.dpToPixels(178, context);
		promoHeight = AppUtils.dpToPixels(48, context);

		discountWidth = AppUtils.dpToPixels(50, context);
		discountHeight = AppUtils.dpToPixels(50, context);

		cellWidth = AppUtils.dpToPixels(185, context);
		cellHeight = AppUtils.dpToPixels(57, context);

		imageWidth = AppUtils.dpToPixels(21, context);
		imageHeight = AppUtils.dpToPixels(19, context);
		imageMargin = AppUtils.dpToPixels(50, context);

		// Rows use 60% of the screen width on screens up to 320 px wide and 70% otherwise; a 320
		// px screen gives 192 and a 480 px screen 336.
		if (ScreenSize.screenWidth <= 320)
			availableWidth = ScreenSize.screenWidth * 60 / 100;
		else
			availableWidth = ScreenSize.screenWidth * 70 / 100;

		rowWidth = availableWidth;

		populateRows(context, category);
		startImageLoading();
	}

	/**
	 * Inflates one cell for the item, tags it with the item and fills in points, name, discount
	 * badge, attack and defence or promo message, and the promo image slot.
	 */
	private RelativeLayout createItemView(Context context, OfferItem item)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout itemView = (RelativeLayout) layoutInflater.inflate(R.layout.godfather_item_layout_new, null);

		itemView.setTag(item);
		itemView.setOnClickListener((OnClickListener) context);

		RelativeLayout promoItemLayout = (RelativeLayout) itemView.findViewById(R.id.PromotionalItem);
		promoItemLayout.setLayoutParams(new RelativeLayout.LayoutParams(promoWidth, promoHeight));

		TextView txtPoints = (TextView) itemView.findViewById(R.id.txtPoints);
		txtPoints.setText(item.getPoints() + "");

		// Points above 999, four digits or more, use a smaller 14 sp text.
		if (item.getPoints() > 999)
			txtPoints.setTextSize(14);

		TextView txtPromoItemName = (TextView) itemView.findViewById(R.id.txtPromoItemName);

		if (item.getPromoItem() == null)
			txtPromoItemName.setText(item.getName() + "");
		else
		{
			txtPromoItemName.setText(item.getPromoItem().getName() + "");

			// Type 3 puts the promo quantity before the name, so quantity 5 and name "Ball" read
			// "5 Ball".
			if (item.getType() == 3)
				txtPromoItemName.setText(item.getPromoItem().getQuantity() + " " + item.getPromoItem().getName());
		}

		ImageView promoImage = (ImageView) itemView.findViewById(R.id.imgPromoItem);

		RelativeLayout.LayoutParams imgPromoParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		imgPromoParams.setMargins(imageMargin, 0, 0, 0);
		imgPromoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		promoImage.setLayoutParams(imgPromoParams);

		LinearLayout discountLay = (LinearLayout) itemView.findViewById(R.id.DiscountLayout);
		RelativeLayout.LayoutParams discountLayParams = new RelativeLayout.LayoutParams(discountWidth, discountHeight);
		discountLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		discountLayParams.addRule(RelativeLayout.CENTER_VERTICAL);
		discountLay.setLayoutParams(discountLayParams);

		// The badge shows only with a discount whose text is not "Nothing" in any letter case; the
		// one shared animation is set on each badge.
		if (item.hasDiscount() && !item.getDiscountText().equalsIgnoreCase("Nothing"))
		{
			TextView txtOfferDiscount = (TextView) itemView.findViewById(R.id.txtOfferDiscount);
			txtOfferDiscount.setText(item.getDiscountText());
			rotateAnimation.setFillAfter(true);
			txtOfferDiscount.setAnimation(rotateAnimation);
		}
		else
			discountLay.setVisibility(View.GONE);

		if (item.getPromoItem() == null)
		{
			itemView.findViewById(R.id.AttackDefenceLayout).setVisibility(View.GONE);
		}
		else if (item.getPromoItem().getItemType() == 10)
		{
			TextView txtPromoItemMessage = (TextView) itemView.findViewById(R.id.txtPromoItemMessage);
			txtPromoItemMessage.setVisibility(View.VISIBLE);
			// Item type 10 shows the description with each "PLUS " turned into "+", so "PLUS 10
			// Energy" reads "+10 Energy", and hides attack and defence.
			txtPromoItemMessage.setText(item.getPromoItem().getDescription().replace("PLUS ", "+"));
			itemView.findViewById(R.id.AttackDefenceLayout).setVisibility(View.GONE);
		}
		else
		{
			TextView txtAttack = (TextView) itemView.findViewById(R.id.txtAttack);
			txtAttack.setText(item.getPromoItem().getAttack() + "");

			TextView txtDefence = (TextView) itemView.findViewById(R.id.txtDefence);
			txtDefence.setText(item.getPromoItem().getDefence() + "");
		}

		if (item.getPromoItem() != null)
		{
			ImageView imgPromoItem = (ImageView) itemView.findViewById(R.id.imgPromoItem);
			// Keyed by image id, so two items with the same image id keep only the later view, and
			// only that one gets the loaded image.
			imageViews.put(item.getPromoItem().getImageId() + "", imgPromoItem);
		}
		else
		{
			itemView.findViewById(R.id.imgPromoItem).setVisibility(View.GONE);

			// Without a promo item the image is hidden and the text block is indented by
			// imageMargin on the left and 5 dp at the bottom.
			itemView.findViewById(R.id.llNameMessageOrAttackDefence).setPadding(imageMargin, 0, 0,
				AppUtils.dpToPixels(5, context));
		}

		ImageView OfferArrow = (ImageView) itemView.findViewById(R.id.ArrowGF);

		// While locked, the offer with id 5 stays tappable and shows a shaking arrow only when
		// AppUtils.godfatherArrowReached is false; the special offer does so only when it is true. Every other
		// cell loses its click listener. The id 5 check comes first, so it wins if
		// specialOfferType is also 5.
		if (item.getId() == 5)
		{
			if (ActivityRefs.tutorialMode && !AppUtils.godfatherArrowReached)
			{
				Animation animationShake = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
				animationShake.setDuration(10000);
				animationShake.setRepeatCount(Animation.INFINITE);
				OfferArrow.setVisibility(View.VISIBLE);
				OfferArrow.setAlpha(ActivityRefs.shakeAlpha);
				OfferArrow.startAnimation(animationShake);
				ActivityRefs.animating = true;
			}
			else if (ActivityRefs.tutorialMode)
			{
				OfferArrow.setVisibility(View.GONE);
				itemView.setOnClickListener(null);
			}
		}
		else if (item.getId() == ActivityRefs.specialOfferType)
		{
			// Recorded whether or not tutorial mode is on.
			ActivityRefs.godfatherButton = itemView;

			if (ActivityRefs.tutorialMode && AppUtils.godfatherArrowReached)
			{
				Animation animationShake = AnimationUtils.loadAnimation(context, R.anim.shake_right_left);
				animationShake.setDuration(10000);
				animationShake.setRepeatCount(Animation.INFINITE);
				OfferArrow.setVisibility(View.VISIBLE);
				OfferArrow.setAlpha(ActivityRefs.shakeAlpha);
				OfferArrow.startAnimation(animationShake);
				ActivityRefs.animating = true;
			}
			else if (ActivityRefs.tutorialMode)
			{
				OfferArrow.setVisibility(View.GONE);
				itemView.setOnClickListener(null);
			}
		}
		else if (ActivityRefs.tutorialMode)
			itemView.setOnClickListener(null);

		return itemView;
	}

	private void startImageLoading()
	{
		Thread imageLoader = new OfferListImageLoader(this);
		imageLoader.start();
	}

	/**
	 * Takes the items of the category whose map key equals categoryId; if none matches, items
	 * stays null and no rows are added.
	 */
	private void populateRows(Context context, int categoryId)
	{
		Map<Integer, Category> categories = GameState.categories;

		if (categories != null)
		{
			Iterator<Entry<Integer, Category>> it = categories.entrySet().iterator();

			while (it.hasNext())
			{
				Map.Entry<Integer, Category> pairs = it.next();

				if (pairs.getKey() == categoryId)
				{
					try
					{
						Category category = pairs.getValue();
						items = category.getItems();
						break;
					}
					catch (Exception ex)
					{
						Log.e("Exception", "Exception " + ex.getMessage());
						Log.e("Exception", "Exception ");
					}
				}
			}
		}

		if (items != null)
		{
			// as many cells per row as fit into the available width, at least one; the remainder goes into a last row
			int width = rowWidth;
			// Example: a 1280 px screen gives rowWidth 896; if cellWidth is 370 px, itemCount is 2
			// and 5 items make two full rows and a last row of one.
			int itemCount = Math.max(1, width / cellWidth);
			int counter = 0;

			for (int i = 0; i < items.size() / itemCount; i++)
			{
				LinearLayout row = new LinearLayout(context);

				for (int j = 1; j <= itemCount; j++)
				{
					row.addView(createItemView(context, items.get(counter)), new LinearLayout.LayoutParams(cellWidth,
						cellHeight));
					counter++;
				}

				row.setGravity(Gravity.CENTER_HORIZONTAL);
				this.addView(row);
			}

			if (items.size() % itemCount > 0)
			{
				LinearLayout row = new LinearLayout(context);

				for (int j = 1; j <= items.size() % itemCount; j++)
				{
					row.addView(createItemView(context, items.get(counter)), new LinearLayout.LayoutParams(cellWidth,
						cellHeight));
					counter++;
				}

				row.setGravity(Gravity.CENTER_HORIZONTAL);
				this.addView(row);
			}
		}
	}

	/**
	 * Runs on the handler's thread, once per post, and applies at most one image: it takes the
	 * oldest pending key and sets its drawable as the background of the registered view, doing
	 * nothing when the queue is empty or either lookup yields null.
	 */
	final synchronized void applyNextImage()
	{
		String key = "";

		if (pendingKeys.size() > 0)
		{
			key = pendingKeys.get(0);
			pendingKeys.remove(0);
		}

		if (!key.equals(""))
		{
			ImageView imageToSet = imageViews.get(key);
			Drawable drawable = drawables.get(key);

			if (drawable != null && imageToSet != null)
			{
				try
				{
					imageToSet.setBackgroundDrawable(drawable);
				}
				catch (Exception e)
				{
					Log.w(this.getClass().getSimpleName(), e.getMessage());
				}
				// Forces a new layout pass and a redraw so the new background shows.
				imageToSet.forceLayout();
				postInvalidate();
				refreshDrawableState();
			}
		}
	}
}
