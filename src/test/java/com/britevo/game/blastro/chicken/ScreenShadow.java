/*
 * Shadows SurfaceView under Robolectric so that whatever the game draws through the holder lands
 * in the static screen bitmap, which tests read pixels from. lockCanvas creates a new ARGB_8888
 * bitmap whenever none exists or its size differs from the view's, then returns a fresh Canvas
 * over it.
 */
package com.britevo.game.blastro.chicken;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface: its holder draws into a bitmap the size of the view, which is the screen.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

    /**
     * Static, so it is shared by every shadowed view and holds the last frame drawn.
     */
    public static Bitmap screen;

    @RealObject
    private SurfaceView m_view;

    private final FakeSurfaceHolder m_holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // A size change replaces the bitmap, and the earlier pixels are lost.
            if (screen == null || screen.getWidth() != m_view.getWidth() || screen.getHeight() != m_view.getHeight()) {
                screen = Bitmap.createBitmap(m_view.getWidth(), m_view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return m_holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return m_holder;
    }
}
