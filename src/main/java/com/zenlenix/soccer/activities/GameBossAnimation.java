package com.zenlenix.soccer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.zenlenix.football.worldcup2014.R;
import com.zenlenix.soccer.ui.LayoutProvider;

/**
 * The game boss steps in: DashBoard's game-boss panel opens this 2.8 s zoom of the boss, after
 * which the screen gives way to the promotions (CrossPromotions).
 */
public class GameBossAnimation extends RPGParentActivity {
	final Handler handler = new Handler();
	final Runnable animationRunnable = new GameBossStartTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutProvider.getInstance().getGameBossAnimationLayout());
		new GameBossAnimationThread(this).start();
	}

	/** Builds the boss's zoom on the calling thread and starts it on the UI thread. */
	void startAnimation() {
		final View boss = findViewById(R.id.txtGameBoss);
		final Animation zoom = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		zoom.setDuration(2800);
		handler.post(new Runnable() {
			public void run() {
				boss.startAnimation(zoom);
			}
		});
	}

	void finishAnimation() {
		startActivity(new Intent(this, CrossPromotions.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(animationRunnable);
		super.onDestroy();
	}
}
