// Stand-in for com.dinuscxj.progressbar.CircleProgressBar (a circular progress view library that no
// registry serves here), written from what the app calls (SchoolClassAdapter, CountdownTimer). A
// plain View: it draws progress of max as an arc over a faint ring, or, once a line count is set,
// as a ring of that many ticks of which the passed share is coloured; the colours run from the
// start to the end colour; the text of its ProgressFormatter (default: the percentage) is drawn in
// the centre. No custom XML attributes: the app sets everything in code.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    /** Gives the text drawn in the centre. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    private ProgressFormatter formatter = (progress, max) -> (max > 0 ? 100 * progress / max : 0) + "%";
    private int max = 100;
    private int progress;
    private int lineCount;
    private int startColor = 0xFF3F51B5;
    private int endColor = 0xFF3F51B5;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(startColor);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /** Draws the progress as this many ticks round the circle; 0 draws an arc. */
    public void setLineCount(int lineCount) {
        this.lineCount = Math.max(0, lineCount);
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float stroke = Math.max(1, 3 * density);
        float radius = Math.min(width, height) / 2 - stroke;
        if (radius <= 0) return;
        float share = max > 0 ? Math.min(1f, Math.max(0f, progress / (float) max)) : 0f;

        SweepGradient gradient = new SweepGradient(cx, cy, startColor, endColor);
        Matrix fromTop = new Matrix();
        fromTop.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(fromTop);
        progressPaint.setShader(gradient);
        progressPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(0x33, Color.red(startColor), Color.green(startColor), Color.blue(startColor)));

        if (lineCount > 0) {
            float inner = radius - 3 * stroke;
            int lit = Math.round(share * lineCount);
            for (int i = 0; i < lineCount; i++) {
                double angle = 2 * Math.PI * i / lineCount - Math.PI / 2;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + radius * cos, cy + radius * sin,
                        i < lit ? progressPaint : trackPaint);
            }
        } else {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, 0, 360, false, trackPaint);
            canvas.drawArc(oval, -90, 360 * share, false, progressPaint);
        }

        CharSequence text = formatter != null ? formatter.format(progress, max) : null;
        if (text != null && text.length() > 0) {
            textPaint.setTextSize(radius * 0.6f);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), cx, baseline, textPaint);
        }
    }
}
