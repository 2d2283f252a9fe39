package com.zenlenix.soccer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.ProductItem;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.zenlenix.football.worldcup2014.R;

import java.util.List;

/**
 * List of the in-app products: the respect points each gives and its price, or free points from
 * offers (0 respect points). Clicks go to the context, which must be an OnClickListener, with the
 * ProductItem in the row's tag.
 */
public class ProductListView extends LinearLayout {

	public ProductListView(Context context, List<ProductItem> products) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (ProductItem product : products) {
			RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.product_item_layout, null);
			layout.setTag(product);
			layout.setOnClickListener((OnClickListener) context);

			TextView txtPoints = (TextView) layout.findViewById(R.id.txtPoints);
			TextView txtPrice = (TextView) layout.findViewById(R.id.txtPrice);
			if (product.getRespectPoints() != 0) {
				txtPoints.setText(context.getString(R.string.txt_product_points, product.getRespectPoints()));
				txtPrice.setText(context.getString(R.string.txt_product_price, product.getPrice()));
			} else {
				txtPoints.setText(R.string.txt_product_free_points);
				txtPrice.setText(R.string.txt_product_free);
			}
			txtPoints.setTypeface(Fonts.valueFont);
			txtPrice.setTypeface(Fonts.labelFont);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			addView(layout, params);
		}
	}
}
