/*
 * Turns raw touch events on a view into tap, fling and drag callbacks expressed in tile
 * coordinates. The constructor registers the instance as the view's touch listener, and onTouch
 * feeds each event to an Android GestureDetector, which calls back into the overridden handlers.
 * Each handler subtracts the horizontal view offset from raw screen coordinates, maps the point
 * through ScreenMapper and forwards it to the listener set by setTouchInputListener. Until a
 * listener is set, gestures are recognised but dropped.
 */
package com.britevo.game.blastro.chicken.ui;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.IUnmappedTouchInputListener;

class GameGestureDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private GestureDetector m_gestureDetector = new GestureDetector(this);
    private IUnmappedTouchInputListener m_touchInputListener;


    public GameGestureDetector(View view) {

        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        return m_gestureDetector.onTouchEvent(e);
    }

    /**
     * Returning true claims the gesture, so the view keeps receiving the later events the detector
     * needs to recognise taps, flings and scrolls.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (m_touchInputListener != null) {

            PointF tilePoint;
            // Raw coordinates are screen-relative, so the horizontal view offset is removed before
            // mapping with a zero origin.
            tilePoint = ScreenMapper.mapScreenToTile(0, 0, e.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X, e.getRawY());
            m_touchInputListener.onTap(tilePoint);
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if (m_touchInputListener != null) {

            PointF startPoint = ScreenMapper.mapScreenToTile(0, 0, e1.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X, e1.getRawY());
            PointF endPoint = ScreenMapper.mapScreenToTile(0, 0, e2.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X, e2.getRawY());

            // Scale down the velocity
            float velocity = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY) / Constants.FRAMES_PER_SECOND;

            // Then normalise with regards to the tile size on screen
            velocity /= Constants.SCREEN_TILE_PIXEL_SIZE;

            // A sensible threshold is required for "unintended movement" insurance.
            // Any velocity which is pointless in the context of the game will be removed here
            if (velocity > 1) {

                m_touchInputListener.onFling(startPoint, endPoint, velocity);
            }
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (m_touchInputListener != null) {

            PointF startPoint = ScreenMapper.mapScreenToTile(0, 0, e1.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X, e1.getRawY());
            // The distance is the previous position less the current one
            PointF previousPoint = ScreenMapper.mapScreenToTile(0, 0, e2.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X + distanceX, e2.getRawY() + distanceY);
            // The start point stays at the gesture's first touch, while the previous and current
            // points advance with each scroll event.
            PointF currentPoint = ScreenMapper.mapScreenToTile(0, 0, e2.getRawX() - Constants.SCREEN_VIEW_OFFSET_PIXELS_X, e2.getRawY());

            m_touchInputListener.onDrag(startPoint, previousPoint, currentPoint);
        }

        return false;
    }

    public void setTouchInputListener(IUnmappedTouchInputListener touchInputListener) {

        m_touchInputListener = touchInputListener;
    }
}
