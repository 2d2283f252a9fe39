/*
 * Builds a vertical wall of posts, each an inflated mywall_row with a title, a trimmed detail and
 * reply and delete buttons, followed by an optional more button. Clicks go to the context, which
 * must implement View.OnClickListener.
 */
package com.zenlenix.soccer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geniteam.roleplayinggame.model.WallPost;
import com.geniteam.roleplayinggame.utils.Fonts;
import com.geniteam.roleplayinggame.utils.GameState;
import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.preferences.AppUtils;

import java.util.List;

public class WallView extends LinearLayout {

	public WallView(Context context, List<WallPost> rows) {
		super(context);
		
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Walks the list backwards, so the last post is shown at the top: posts A, B, C appear as
		// C, B, A.
		for(int i = rows.size() - 1; i >= 0; i--){
			RelativeLayout viewRow = createWallRow(context, rows.get(i), i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// 5 dp on each side and 8 dp below every post, converted to pixels for the current
			// screen.
			params.setMargins(AppUtils.dpToPixels(5, context), 0, AppUtils.dpToPixels(5, context), AppUtils.dpToPixels(8, context));
			this.addView(viewRow, params);
		}
		
		// The more button is appended after all posts only when the shared game state enables it.
		if(GameState.moreButtonEnabled){
			LinearLayout btnLayout = new LinearLayout(context);
			Button btnMore = new Button(context);
			btnMore.setBackgroundResource(R.drawable.more_button);		
			btnMore.setId(2003);	
			btnMore.setOnClickListener((View.OnClickListener)context);
			LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			moreParams.setMargins(0, 2, 0, 8);
			btnLayout.addView(btnMore, moreParams);
			this.addView(btnLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	private RelativeLayout createWallRow(Context context, WallPost post, int index) {		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.mywall_row, null);
		
		TextView txtTitle = (TextView)layout.findViewById(R.id.txtTitle);
		txtTitle.setTextSize(14);
		txtTitle.setTypeface(Fonts.bold);
		txtTitle.setTextColor(Color.WHITE);
		
		txtTitle.setText(post.getTitle());
		// The title is limited to one line and cut with an ellipsis at the end.
		txtTitle.setMaxLines(1);
		txtTitle.setEllipsize(TextUtils.TruncateAt.END);
		txtTitle.setPadding(0, 0, 5, 0);
		
		TextView txtDetail = (TextView)layout.findViewById(R.id.txtDetail);
		txtDetail.setTypeface(Fonts.regular);
		txtDetail.setTextSize(11);
		txtDetail.setTextColor(Color.WHITE);
		// getDetail must be non-null; leading and trailing whitespace is removed before display.
		String detail = post.getDetail().trim();
		txtDetail.setText(detail);				
		
		Button btnReply = (Button)layout.findViewById(R.id.btnReply);
		btnReply.setBackgroundResource(R.drawable.reply_button);		
		btnReply.setId(2020);
		// Reply carries the post id, while delete carries the owner id rather than the post id.
		btnReply.setTag(post.getId());
		btnReply.setOnClickListener((OnClickListener) context);
		
		Button btnDelete = (Button)layout.findViewById(R.id.btnDelete);
		btnDelete.setBackgroundResource(R.drawable.delete_button);		
		btnDelete.setId(3030);
		btnDelete.setTag(post.getOwnerId());
		btnDelete.setOnClickListener((OnClickListener) context);
			
		return layout;
		
	}

}
