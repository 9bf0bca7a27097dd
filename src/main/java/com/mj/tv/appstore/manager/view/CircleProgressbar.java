/*
 * Moves progress between 0 and 100 over timeMillis by reposting a tick on the view's own message
 * queue. Each tick moves progress one step, redraws and notifies the listener. COUNT rises from 0
 * and COUNT_BACK falls from 100, and the label shows the whole seconds left, rounded up. start or
 * reStart begins ticking, and detaching the view stops it.
 */
package com.mj.tv.appstore.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mj.tv.appstore.R;

/**
 * 倒计时圆形进度条: counts down timeMillis, drawing the elapsed part as an arc and the seconds left
 * as text, and reports the progress (0..100) to its listener.
 */
public class CircleProgressbar extends TextView {

	public enum ProgressType {
		/** progress runs from 0 to 100 */
		COUNT,
		/** progress runs from 100 to 0 */
		COUNT_BACK
	}

	public interface OnCountdownProgressListener {
		void onProgress(int what, int progress);
	}

	private static final int STEP_MILLIS = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private int outLineColor = Color.BLACK;
	private int inCircleColor = Color.TRANSPARENT;
	private int progressColor = Color.BLUE;
	private int progressLineWidth = 8;
	private ProgressType progressType = ProgressType.COUNT;
	private long timeMillis = 3000;
	private int progress;
	private int listenerWhat;
	private OnCountdownProgressListener listener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Dropping pending copies of this runnable first keeps a single chain going, even if
			// start is called while one is running.
			removeCallbacks(this);
			boolean up = progressType == ProgressType.COUNT;
			// Progress moves at least one percent per tick. With 3000 ms the step is 100*100/3000
			// = 3; with 20000 ms it would be 0, raised to 1.
			int step = (int) Math.max(1, 100 * STEP_MILLIS / timeMillis);
			// Clamped so the last step lands exactly on 100 or 0: at 3000 ms, COUNT goes 0, 3, ...
			// 99, 100.
			progress = up ? Math.min(100, progress + step) : Math.max(0, progress - step);
			showProgress();
			if (up ? progress < 100 : progress > 0) {
				// The delay is the time one step covers, 3 * 3000 / 100 = 90 ms, so the whole
				// count takes about timeMillis.
				postDelayed(this, step * timeMillis / 100);
			}
		}
	};

	public CircleProgressbar(Context context) {
		this(context, null);
	}

	public CircleProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the inner circle color is read from XML; the other colors and the line width keep
		// their defaults until their setters are called.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressbar);
		inCircleColor = a.getColor(R.styleable.CircleProgressbar_in_circle_color, inCircleColor);
		a.recycle();
		setGravity(android.view.Gravity.CENTER);
		setFocusable(true);
	}

	public void setOutLineColor(int color) {
		outLineColor = color;
		invalidate();
	}

	public void setInCircleColor(int color) {
		inCircleColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setProgressLineWidth(int width) {
		progressLineWidth = width;
		invalidate();
	}

	public void setProgressType(ProgressType type) {
		progressType = type;
		// Changing the direction resets progress to the start point of the new direction.
		resetProgress();
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
		showProgress();
	}

	public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
		this.listenerWhat = what;
		this.listener = listener;
	}

	public void start() {
		// Runs the first tick at once without resetting progress, so start after a finished count
		// only repeats the final update.
		post(tick);
	}

	/** Starts the count again from the beginning. */
	public void reStart() {
		resetProgress();
		start();
	}

	private void resetProgress() {
		progress = progressType == ProgressType.COUNT ? 0 : 100;
		showProgress();
	}

	private void showProgress() {
		int elapsed = progressType == ProgressType.COUNT ? progress : 100 - progress;
		// Seconds left, rounded up: timeMillis 3000 and elapsed 50 give (1500 + 999) / 1000 = 2.
		// Elapsed 0 shows 3, and elapsed 100 shows 0.
		setText(String.valueOf((timeMillis * (100 - elapsed) / 100 + 999) / 1000));
		invalidate();
		if (listener != null) {
			listener.onProgress(listenerWhat, progress);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending tick stops the countdown once the view is detached.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is inset by the line width so the stroke stays inside the view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - progressLineWidth;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(inCircleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressLineWidth);
		paint.setColor(outLineColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to progress,
		// e.g. 90 degrees at 25. The text is drawn last, over the circle.
		canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
		super.onDraw(canvas);
	}
}
