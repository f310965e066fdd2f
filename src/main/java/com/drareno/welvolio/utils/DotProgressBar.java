package com.drareno.welvolio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots in which the highlighted one moves along while the bar runs.
 */
public class DotProgressBar extends View {

    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount = 3;
    private int active;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            active = (active + 1) % dotsCount;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressBar(Context context) {
        super(context);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDotsCount(int count) {
        dotsCount = count;
        active = 0;
        invalidate();
    }

    public void start() {
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    public void stop() {
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 2f, 6 * getResources().getDisplayMetrics().density);
        float gap = 3 * radius;
        float x = (getWidth() - gap * dotsCount + gap) / 2;
        for (int i = 0; i < dotsCount; i++, x += gap) {
            paint.setColor(i == active ? Color.rgb(255, 152, 0) : Color.LTGRAY);
            canvas.drawCircle(x, getHeight() / 2f, i == active ? radius : radius * 0.7f, paint);
        }
    }
}
