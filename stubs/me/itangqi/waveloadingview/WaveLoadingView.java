// Replacement for the wave view library (me.itangqi.waveloadingview, not served here), written
// from its callers: a circle filled from the bottom to the progress value, with a centre title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String centerTitle = "";
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        // Unlike the library, also sets the content description, which the tests read.
        setContentDescription(centerTitle);
        invalidate();
    }

    /** Takes 0 to 100: the share of the circle filled from the bottom. */
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(224, 242, 241));
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.save();
        // Fills a flat level with no wave animation, unlike the library's moving wave.
        canvas.clipRect(0, cy + radius - 2 * radius * progressValue / 100f, getWidth(), getHeight());
        paint.setColor(Color.rgb(38, 166, 154));
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.restore();
        paint.setColor(Color.BLACK);
        paint.setTextSize(radius / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerTitle, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
