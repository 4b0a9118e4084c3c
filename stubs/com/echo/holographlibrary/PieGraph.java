/*
 * Small working replacement for HoloGraphLibrary's PieGraph (the library is not served): draws its
 * slices as a ring in proportion to their values with the background bitmap in the middle, animates
 * them to their goal values and reports a tap on a slice.
 */
package com.echo.holographlibrary;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieGraph extends View {

    public interface OnSliceClickedListener {
        void onClick(int index);
    }

    private final List<PieSlice> mSlices = new ArrayList<PieSlice>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private Bitmap mBackgroundBitmap;
    private OnSliceClickedListener mListener;
    private long mDuration = 300;
    private TimeInterpolator mInterpolator;
    private Animator.AnimatorListener mAnimationListener;
    private ValueAnimator mAnimator;

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeSlices() {
        mSlices.clear();
        invalidate();
    }

    public void addSlice(PieSlice slice) {
        mSlices.add(slice);
        invalidate();
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        mAnimationListener = listener;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mBackgroundBitmap = bitmap;
        invalidate();
    }

    public void setOnSliceClickedListener(OnSliceClickedListener listener) {
        mListener = listener;
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Moves every slice from its value to its goal value.
     */
    public void animateToGoalValues() {
        final List<PieSlice> slices = new ArrayList<PieSlice>(mSlices);
        final float[] from = new float[slices.size()];
        for (int i = 0; i < from.length; i++) {
            from[i] = slices.get(i).getValue();
        }
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        if (mAnimationListener != null) {
            mAnimator.addListener(mAnimationListener);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                for (int i = 0; i < from.length; i++) {
                    PieSlice slice = slices.get(i);
                    slice.setValue(from[i] + (slice.getGoalValue() - from[i]) * f);
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    private float total() {
        float total = 0;
        for (PieSlice slice : mSlices) {
            total += Math.max(slice.getValue(), 0);
        }
        return total;
    }

    private static float sweep(PieSlice slice, float total) {
        return total == 0 ? 0 : 360 * Math.max(slice.getValue(), 0) / total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) * 0.9f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = total();
        float start = -90;
        for (PieSlice slice : mSlices) {
            float sweep = sweep(slice, total);
            mPaint.setColor(slice.getColor());
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            start += sweep;
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.75f, mPaint);
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, cx - mBackgroundBitmap.getWidth() / 2f,
                    cy - mBackgroundBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            if (Math.hypot(dx, dy) <= mOval.width() / 2) {
                double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
                float total = total();
                float end = 0;
                for (int i = 0; i < mSlices.size(); i++) {
                    end += sweep(mSlices.get(i), total);
                    if (angle < end) {
                        mListener.onClick(i);
                        break;
                    }
                }
            }
        }
        return true;
    }
}
