/*
 * ImageView that attaches a PhotoAttacher to itself and calls its update whenever the drawable or
 * the view size changes, keeping the fitted base matrix current. Each such call also resets any
 * zoom.
 */
package com.callatra.widget.imagezoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动，单击回调 ViewTapListener。
 * 手势由 PhotoAttacher 处理。
 */
public class PhotoView extends ImageView {

    private PhotoAttacher attacher;

    public PhotoView(Context context) {
        // Delegates so the one-argument constructor also creates the attacher.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoAttacher(this);
    }

    public void setOnViewTapListener(PhotoAttacher.ViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用这里，那时 attacher 还没建立
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // No null check is needed here, because a size change only comes with layout, which
        // follows construction.
        attacher.update();
    }
}
