/*
 * Draws a multi-series line chart. The setters only store references and repaint; the ones that
 * change the number of points also request a new layout. onMeasure gives each point 48dp of width.
 * onDraw stacks a legend band, the plot area and a bottom label row, then draws each series as a
 * path with dots and labels, scaled from 0 to the overall maximum. The two paints are shared, and
 * their colour, style and stroke width change during a single draw.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralvelio.sifakaoshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：底部一排横轴文字，每条折线一组整数数据，点上方标出该点的文字，
 * 顶部是图例（每条线的颜色和名称）。纵轴从 0 到所有数据中的最大值。
 */
public class LineView extends View {

    /**
     * Series colours cycle by index modulo the array length, so a third series reuses the first
     * colour.
     */
    private static final int[] LINE_COLORS = {R.color.widget_chart_line1, R.color.widget_chart_line2};

    private List<String> bottomTextList = new ArrayList<String>();
    /**
     * Indexed first by series and then by point. Missing entries fall back to the numeric value.
     */
    private List<? extends List<String>> valueTextLists = new ArrayList<List<String>>();
    private List<String> legendList = new ArrayList<String>();
    private String[] legendTitles = new String[0];
    private List<? extends List<Integer>> dataList = new ArrayList<List<Integer>>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 横轴文字，每个对应一个数据位置
     */
    public void setBottomTextList(List<String> list) {
        bottomTextList = list;
        requestLayout();
        invalidate();
    }

    /**
     * 每条折线各点上方显示的文字，与 setDataList 的顺序一致
     */
    public void setValueTextLists(List<? extends List<String>> lists) {
        valueTextLists = lists;
        invalidate();
    }

    /**
     * 图例名称；未用 setLegendTitles 设置名称的线用这里的名称
     */
    public void setLegendList(List<String> list) {
        legendList = list;
        invalidate();
    }

    /**
     * 图例名称，依次对应每条折线
     */
    public void setLegendTitles(String... titles) {
        legendTitles = titles;
        invalidate();
    }

    /**
     * 折线数据，每个列表一条线
     */
    public void setDataList(List<? extends List<Integer>> lists) {
        dataList = lists;
        requestLayout();
        invalidate();
    }

    /**
     * Counts the x slots: the larger of the label count and the longest series, so 5 labels with a
     * 7-point series gives 7.
     */
    private int pointCount() {
        int count = bottomTextList.size();
        for (List<Integer> line : dataList) {
            count = Math.max(count, line.size());
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 在横向滚动容器中按每个点 48dp 的宽度展开
        int minWidth = (int) (pointCount() * 48 * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize((int) (220 * density), heightMeasureSpec));
    }

    /**
     * Names from setLegendTitles take precedence over setLegendList, and an index covered by
     * neither gets an empty label.
     */
    private String legendTitle(int index) {
        if (index < legendTitles.length) {
            return legendTitles[index];
        }
        if (index < legendList.size()) {
            return legendList.get(index);
        }
        return "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textHeight = textPaint.getTextSize();
        // Layout from the top: legend row, one text height plus 8dp of gap, then the plot from
        // chartTop down to chartBottom, which leaves room for the bottom labels and 10dp.
        float legendBottom = getPaddingTop() + textHeight + 8 * density;
        float chartTop = legendBottom + textHeight + 8 * density;
        float chartBottom = getHeight() - getPaddingBottom() - textHeight - 10 * density;

        // 图例：色块 + 名称
        float legendX = left + 8 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The loop covers whichever is longer, the series or the titles, so a title without data
        // still gets a colour swatch.
        for (int k = 0; k < Math.max(dataList.size(), legendTitles.length); k++) {
            String title = legendTitle(k);
            linePaint.setColor(lineColor(k));
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(legendX, legendBottom - textHeight, legendX + textHeight,
                    legendBottom, linePaint);
            legendX += textHeight + 4 * density;
            textPaint.setColor(getResources().getColor(R.color.widget_chart_text));
            canvas.drawText(title, legendX, legendBottom - 1 * density, textPaint);
            legendX += textPaint.measureText(title) + 16 * density;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 横轴
        linePaint.setColor(getResources().getColor(R.color.widget_chart_axis));
        // The axis uses a thinner stroke; it is reset to 2dp afterwards because linePaint is also
        // used for the series paths.
        linePaint.setStrokeWidth(1 * density);
        canvas.drawLine(left, chartBottom, right, chartBottom, linePaint);
        linePaint.setStrokeWidth(2 * density);

        int count = pointCount();
        // With no points nothing is drawn beyond the legend and axis, which also keeps step from
        // dividing by zero.
        if (count == 0) {
            return;
        }
        // Each point sits in the centre of its slot; with 480 px and 4 points the step is 120, so
        // x = left + 60, 180, 300, 420.
        float step = (right - left) / count;
        textPaint.setColor(getResources().getColor(R.color.widget_chart_text));
        for (int i = 0; i < bottomTextList.size(); i++) {
            canvas.drawText(bottomTextList.get(i), left + step * (i + 0.5f),
                    getHeight() - getPaddingBottom() - 4 * density, textPaint);
        }

        // max starts at 1, so all-zero data lies flat on the axis instead of dividing by zero.
        int max = 1;
        for (List<Integer> line : dataList) {
            for (Integer value : line) {
                max = Math.max(max, value);
            }
        }
        for (int k = 0; k < dataList.size(); k++) {
            List<Integer> line = dataList.get(k);
            int color = lineColor(k);
            path.reset();
            for (int i = 0; i < line.size(); i++) {
                float x = left + step * (i + 0.5f);
                // y is proportional to the value: with max 60, a value of 30 lands halfway between
                // chartBottom and chartTop.
                float y = chartBottom - (chartBottom - chartTop) * line.get(i) / max;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, linePaint);
            // The style is switched back to FILL so that the dots are solid.
            linePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(color);
            for (int i = 0; i < line.size(); i++) {
                float x = left + step * (i + 0.5f);
                float y = chartBottom - (chartBottom - chartTop) * line.get(i) / max;
                canvas.drawCircle(x, y, 3 * density, linePaint);
                // Text from setValueTextLists is used when present; otherwise the raw number is
                // printed.
                String text = k < valueTextLists.size() && i < valueTextLists.get(k).size()
                        ? valueTextLists.get(k).get(i) : String.valueOf(line.get(i));
                canvas.drawText(text, x, y - 6 * density, textPaint);
            }
        }
    }

    private int lineColor(int index) {
        return getResources().getColor(LINE_COLORS[index % LINE_COLORS.length]);
    }
}
