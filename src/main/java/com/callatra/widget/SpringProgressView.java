/*
 * Draws a rounded answer-progress bar from three rounded rectangles. A full-width track is drawn
 * first, then a green segment covering all answered questions, then a red segment painted over its
 * left part. setProgressData stores the counts and invalidates. onDraw turns the counts into
 * fractions of the padded width, and onMeasure gives the bar a 6dp default height.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvelio.sifakaoshi.R;

/**
 * 做题进度条：灰色底条上，从左起先画错题（红），再接着画对题（绿），
 * 各段长度按占总题数的比例。
 */
public class SpringProgressView extends View {

    /**
     * Kept as a float so wrong / total and (wrong + right) / total divide in floating point
     * instead of truncating.
     */
    private float total;
    private int wrong;
    private int right;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param total 总题数
     * @param wrong 做错的题数
     * @param right 做对的题数
     */
    public void setProgressData(float total, int wrong, int right) {
        this.total = total;
        this.wrong = wrong;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2 the default is 12 px. resolveSize keeps 12 px under UNSPECIFIED,
        // uses the smaller of 12 px and the spec size under AT_MOST, and uses the spec size under
        // EXACTLY.
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so both ends of every segment are fully rounded.
        float radius = (bottom - top) / 2;

        paint.setColor(getResources().getColor(R.color.widget_progress_track));
        rect.set(left, top, left + width, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (total <= 0) {
            return;
        }
        // 绿色画到 错+对 的位置，红色再覆盖前面错题的部分
        float answered = Math.min(1f, (wrong + right) / total);
        float wrongPart = Math.min(1f, wrong / total);
        if (answered > 0) {
            paint.setColor(getResources().getColor(R.color.widget_progress_right));
            rect.set(left, top, left + width * answered, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (wrongPart > 0) {
            paint.setColor(getResources().getColor(R.color.widget_progress_wrong));
            rect.set(left, top, left + width * wrongPart, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
