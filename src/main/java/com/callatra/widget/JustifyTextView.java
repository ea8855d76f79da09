/*
 * Draws justified text itself instead of letting TextView draw it. onDraw walks the lines of the
 * TextView's layout, strips trailing newlines and spaces, and either draws a line normally or
 * hands it to drawJustified, which places code points one at a time with equal extra gaps. Before
 * the first layout pass the layout is null and the normal TextView drawing is used instead.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的文本：除段落最后一行外，每行把剩余宽度平均分到字与字之间，
 * 使行尾与右边对齐（评论内容用）。
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw is skipped on this path, so the paint has to be given the current text
        // colour and drawable state by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int left = getTotalPaddingLeft();
        int top = getTotalPaddingTop();
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.substring(start, end);
            float baseline = top + layout.getLineBaseline(i);
            // 段落最后一行（或整段最后一行）照常左对齐
            boolean lastLine = i == layout.getLineCount() - 1 || line.endsWith("\n");
            line = stripLineEnd(line);
            // A line with fewer than two code points has no gap to spread space into, and
            // stretching it would divide by zero in drawJustified.
            if (lastLine || line.codePointCount(0, line.length()) < 2) {
                canvas.drawText(line, left, baseline, paint);
            } else {
                drawJustified(canvas, line, left, baseline, width, paint);
            }
        }
    }

    private void drawJustified(Canvas canvas, String line, float left, float baseline,
                               float width, TextPaint paint) {
        int count = line.codePointCount(0, line.length());
        // Example: width 300, the line measures 270 and has 11 code points, so gap = 30 / 10 = 3
        // px after every character except the last. Iterating by code point keeps surrogate pairs
        // whole.
        float gap = (width - paint.measureText(line)) / (count - 1);
        float x = left;
        int index = 0;
        while (index < line.length()) {
            int next = line.offsetByCodePoints(index, 1);
            String c = line.substring(index, next);
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
            index = next;
        }
    }

    /**
     * Trailing spaces are removed too, so that they neither count as glyphs nor take up width in
     * the justified line.
     */
    private static String stripLineEnd(String line) {
        int end = line.length();
        while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == ' ')) {
            end--;
        }
        return line.substring(0, end);
    }
}
