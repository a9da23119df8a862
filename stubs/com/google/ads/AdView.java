// Stand-in for the ad service's banner view (an ad service can't be had here): a fixed-height
// strip that shows the word Ad once an ad is requested, and nothing once loading stops.
package com.google.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_HEIGHT_DP = 50;

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdRequest m_request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        m_request = request;
        invalidate();
    }

    public void stopLoading() {
        m_request = null;
        invalidate();
    }

    /** The request being shown, or null when none is. */
    public AdRequest getAdRequest() {
        return m_request;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_request == null) {
            return;
        }
        canvas.drawColor(Color.LTGRAY);
        m_paint.setColor(Color.BLACK);
        m_paint.setTextSize(getHeight() / 2f);
        m_paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.7f, m_paint);
    }
}
