/*
 * Image view that, for type 0, clips the drawing to the largest circle centred in the view; any
 * other type draws normally. setType redraws only when the type changes.
 */
package com.quanozo.rqdr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：type 0 时把图片裁成圆形，其它 type 按普通 ImageView 绘制
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;

    private int type = TYPE_CIRCLE;
    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (type != TYPE_CIRCLE) {
            super.onDraw(canvas);
            return;
        }
        // For example, a 200×120 view gives radius 60 centred at (100, 60), so the left and right
        // sides are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
