/*
 * Builds a vertical, centered column of category buttons from GameState.categories and switches
 * the offer panel when one is chosen. The constructor converts the dp sizes, then loadCategories
 * makes one inflated cell per category through createCategoryButton, marking the one whose id
 * matches the requested category as selected. Each button's CategoryClickListener leads to a
 * CategorySelectTask, which calls resetCategoryButtons to clear every highlight, then showOffers
 * to replace the activity's offer list, and then highlights the tapped button. The context must be
 * a GodfatherNew, since showOffers and the click path cast it.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.Category;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.activities.GodfatherNew;
import com.zenlenix.soccer.preferences.ActivityRefs;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CategoryListView extends LinearLayout {
    Context context;
    /**
     * One animation instance, loaded once, is set on every discount label this view creates;
     * fill-after keeps each label at the animation's end state.
     */
    private RotateAnimation rotateAnimation;

    private int buttonWidth;
    private int buttonHeight;

    private int discountWidth;
    private int discountHeight;

    private int cellWidth;
    private int cellHeight;

    public CategoryListView(Context context, int category) {
        super(context);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.roatate);

        buttonWidth = AppUtils.dpToPixels(144, context);
        buttonHeight = AppUtils.dpToPixels(38, context);

        discountWidth = AppUtils.dpToPixels(40, context);
        discountHeight = AppUtils.dpToPixels(40, context);

        cellWidth = AppUtils.dpToPixels(161, context);
        cellHeight = AppUtils.dpToPixels(43, context);

        loadCategories(context, category);
    }

    /**
     * Inflates one cell and sets it up for the category. The button shows the name and carries the
     * id as its tag. It uses the selected drawable and bold text only when the id equals
     * selectedCategory. The cell gets a discount badge pinned to the top right, shown only when
     * hasDiscount is true and the text is not "Nothing" in any letter case, so "nothing" also
     * hides it.
     */
    private RelativeLayout createCategoryButton(Context context, Category category, int selectedCategory) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout categoryView = (RelativeLayout) layoutInflater.inflate(R.layout.godfather_category_layout, null);

        final Button btnCategory = (Button) categoryView.findViewById(R.id.btnCategory);
        btnCategory.setText(category.getName() + "");
        btnCategory.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        btnCategory.setTag(category.getId());

        if (category.getId() == selectedCategory) {
            btnCategory.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.left_button_selected));
            btnCategory.setTypeface(null, Typeface.BOLD);
        } else {
            btnCategory.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_categories));
            btnCategory.setTypeface(null, Typeface.NORMAL);
        }

        LinearLayout discountBatch = (LinearLayout) categoryView.findViewById(R.id.discountBatchLayout);

        RelativeLayout.LayoutParams anchorParams = new RelativeLayout.LayoutParams(discountWidth, discountHeight);
        anchorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        anchorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        discountBatch.setLayoutParams(anchorParams);

        if (category.hasDiscount() && !category.getDiscountText().equalsIgnoreCase("Nothing")) {
            TextView txtCategoryDiscount = (TextView) categoryView.findViewById(R.id.txtCategoryDiscount);
            txtCategoryDiscount.setText(category.getDiscountText());
            rotateAnimation.setFillAfter(true);
            txtCategoryDiscount.setAnimation(rotateAnimation);
        } else {
            discountBatch.setVisibility(View.GONE);
        }
        
        int categoryId = category.getId();

        // While ActivityRefs.tutorialMode is set, buttons get no click listener, so selecting a category
        // does nothing.
        if (!ActivityRefs.tutorialMode) {
            // Both contexts passed here are the constructor's, since this method is reached only
            // from the constructor through loadCategories.
            btnCategory.setOnClickListener(new CategoryClickListener(this, this.context, categoryId, btnCategory, context));
        }

        return categoryView;
    }

    /**
     * Returns every button in the first child of the activity's categoriesList to the unselected
     * drawable and normal weight, so only the button the caller highlights afterwards stays
     * marked. That child must be a LinearLayout of RelativeLayout cells holding a btnCategory; any
     * exception, such as a failed cast or missing view, ends the reset without error.
     */
    void resetCategoryButtons(Context context) {
        try {
            LinearLayout listCategories = (LinearLayout) ((Activity) context).findViewById(R.id.categoriesList);
            LinearLayout categoryLayout = (LinearLayout) listCategories.getChildAt(0);
            if (categoryLayout != null) {
                int categoryCount = categoryLayout.getChildCount();
                for (int i = 0; i < categoryCount; i++) {
                    RelativeLayout currentCategoryLayout = (RelativeLayout) categoryLayout.getChildAt(i);
                    if (currentCategoryLayout != null) {
                        Button currentButton = (Button) currentCategoryLayout.findViewById(R.id.btnCategory);
                        currentButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.button_categories));
                        currentButton.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Adds one cell per category in the map's iteration order, each laid out at cellWidth by
     * cellHeight; when GameState.categories is null the column stays empty.
     */
    private void loadCategories(Context context, int selectedCategory) {
        Map<Integer, Category> categories = GameState.categories;

        if (categories != null) {

            Iterator<Entry<Integer, Category>> it = categories.entrySet()
                .iterator();

            while (it.hasNext()) {

                Map.Entry<Integer, Category> pairs = it.next();
                Category category = pairs.getValue();
                // category 5 is not shown as a button
                if (category.getId() != 5) {
                    RelativeLayout categoryButton = createCategoryButton(context, category, selectedCategory);
                    this.addView(categoryButton, new LinearLayout.LayoutParams(cellWidth, cellHeight));
                }
            }
        }
    }

    /**
     * Builds a fresh OfferListView for the category, which starts its own image loading, then
     * scrolls the offer panel back to the top, empties the OffersList container and adds the new
     * view at the large panel width and full height. A Resources.NotFoundException leaves the
     * panel as far as it got.
     */
    public void showOffers(int category) {
        try {
            OfferListView offerList = new OfferListView(context, category);
            ScrollView offerScroll = (ScrollView) ((GodfatherNew) context).findViewById(R.id.scrollViewOffer);
            offerScroll.scrollTo(0, 0);
            ((LinearLayout) ((GodfatherNew) context).findViewById(R.id.OffersList)).removeAllViews();
            ((LinearLayout) ((GodfatherNew) context).findViewById(R.id.OffersList)).refreshDrawableState();
            ((LinearLayout) ((GodfatherNew) context).findViewById(R.id.OffersList)).addView(offerList, new LinearLayout.LayoutParams(
                AppUtils.getLargePanelWidth(), LayoutParams.MATCH_PARENT));
        } catch (Resources.NotFoundException e) {
        }
    }
    
}
