package com.alledor.lunathemes.owl.util;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Shows the app's logo animated in two phases: first its outline is traced, then it is filled.
 * The logo is a placeholder, one plain disc.
 */
public class AnimatedLogoFragment extends Fragment {
	/** Each phase, the trace and the fill, takes half of this. */
	private static final int ANIMATION_DURATION = 3000;
	/**
	 * Used for both the traced outline and the fill.
	 */
	private static final int LOGO_COLOR = 0xFFF2E6C8;
	private static final float STROKE_WIDTH = 6;

	private Runnable mOnFillStartedCallback;
	private ValueAnimator mAnimator;
	/** 0 to 1 while the outline is traced, 1 to 2 while the logo is filled. */
	private float mProgress;
	private View mLogoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLogoView = new LogoView(getActivity());
		return mLogoView;
	}

	public void setOnFillStartedCallback(Runnable callback) {
		mOnFillStartedCallback = callback;
	}

	/** Stops the animation and puts the logo back to before the trace. */
	public void reset() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		setProgress(0);
	}

	/** Traces the outline, runs the fill-started callback, then fills the logo. */
	public void start() {
		// Cancels any earlier run so two animators never drive mProgress at once, and sets
		// mProgress to 0 so the first update counts as tracing.
		reset();
		// 0 to 2 over 3000 ms with a linear interpolator, so the fill begins 1500 ms in.
		mAnimator = ValueAnimator.ofFloat(0, 2);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				boolean wasTracing = mProgress < 1;
				setProgress((Float) animation.getAnimatedValue());
				// Fires only on the update that crosses 1, so at most once per run, even if a
				// frame jumps straight past 1.
				if (wasTracing && mProgress >= 1 && mOnFillStartedCallback != null) {
					mOnFillStartedCallback.run();
				}
			}
		});
		mAnimator.start();
	}

	private void setProgress(float progress) {
		mProgress = progress;
		// reset() can run before onCreateView, when there is no view to redraw yet.
		if (mLogoView != null) {
			mLogoView.invalidate();
		}
	}

	private class LogoView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF mBounds = new RectF();

		LogoView(Context context) {
			super(context);
			mPaint.setColor(LOGO_COLOR);
			mPaint.setStrokeWidth(STROKE_WIDTH);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Inset by the stroke width so the stroke, which is centred on the oval, stays inside
			// the view.
			mBounds.set(STROKE_WIDTH, STROKE_WIDTH, getWidth() - STROKE_WIDTH,
					getHeight() - STROKE_WIDTH);
			mPaint.setStyle(Paint.Style.STROKE);
			// The fill of the previous frame may have lowered the alpha, so the outline restores
			// full opacity.
			mPaint.setAlpha(255);
			// Starts at twelve o'clock; the sweep stays at 360 once the fill has begun.
			canvas.drawArc(mBounds, -90, 360 * Math.min(mProgress, 1), false, mPaint);
			if (mProgress > 1) {
				mPaint.setStyle(Paint.Style.FILL);
				// The fill fades in with progress; at 1.5 its alpha is 127.
				mPaint.setAlpha((int) (255 * (mProgress - 1)));
				canvas.drawOval(mBounds, mPaint);
			}
		}
	}
}
