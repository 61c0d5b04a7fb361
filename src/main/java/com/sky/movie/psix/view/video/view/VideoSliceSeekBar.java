/*
 * Draws a grey track with a blue span and two thumbs, and keeps two integer values within 0..max.
 * Every setter and every touch goes through update, which clamps the pair and notifies the
 * listener even when nothing changed.
 */
package com.sky.movie.psix.view.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述:视频裁剪的双滑块进度条，取值 0..max
 */
public class VideoSliceSeekBar extends View {

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftProgress, int rightProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    /**
     * max and right both start at 100, so the span covers the whole track before setMaxValue is
     * called.
     */
    private int max = 100, left, right = 100, minDiff;
    private boolean dragLeft;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener l) {
        listener = l;
    }

    public void setMaxValue(int max) {
        this.max = Math.max(max, 0);
        update(left, right, false);
    }

    public void setLeftProgress(int p) {
        update(p, right, true);
    }

    public void setRightProgress(int p) {
        update(left, p, false);
    }

    public void setProgressMinDiff(int d) {
        minDiff = d;
        update(left, right, false);
    }

    public int getLeftProgress() {
        return left;
    }

    public int getRightProgress() {
        return right;
    }

    /** Keeps 0 <= left <= right - minDiff and right <= max, the moved thumb giving way; then notifies. */
    private void update(int l, int r, boolean leftMoved) {
        // With minDiff 10 and right at 50, dragging left to 45 stops it at 40; with left at 20,
        // dragging right to 25 stops it at 30.
        if (leftMoved) l = Math.min(l, r - minDiff);
        else r = Math.max(r, l + minDiff);
        right = Math.max(0, Math.min(r, max));
        // Right is clamped first, so left is bounded by the final right; a negative or oversized
        // value ends up at 0 or max.
        left = Math.max(0, Math.min(l, right - minDiff));
        invalidate();
        if (listener != null) listener.SeekBarValueChanged(left, right);
    }

    private float radius() {
        return getHeight() / 3f;
    }

    private float toX(int v) {
        // Maps 0..max onto the track, inset by one radius at each end; a max of 0 is divided as 1
        // to avoid dividing by zero.
        return radius() + (getWidth() - 2 * radius()) * v / Math.max(max, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(0), y, toX(max), y, paint);
        paint.setColor(0xFF3F8CFF);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, radius(), paint);
        canvas.drawCircle(toX(right), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The inverse of toX; the result may fall outside 0..max, and update clamps it.
        int v = Math.round((e.getX() - radius()) / (getWidth() - 2 * radius()) * max);
        // The thumb nearer the touch-down point is dragged; on a tie the side of the touch decides.
        if (e.getAction() == MotionEvent.ACTION_DOWN) dragLeft = Math.abs(v - left) < Math.abs(v - right) || v < left;
        // With both thumbs at 50, a touch at 30 drags the left thumb and one at 70 drags the
        // right. The thumb picked on ACTION_DOWN stays for the moves that follow.
        if (dragLeft) update(v, right, true);
        else update(left, v, false);
        // Returning true claims the touch-down, so the moves and the lift are also sent here.
        return true;
    }
}
