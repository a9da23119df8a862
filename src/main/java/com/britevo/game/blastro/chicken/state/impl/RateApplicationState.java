/*
 * Shows a rate-the-app panel with a RATE and a NEXT hotspot. Either tap pops the state, and RATE
 * first opens the store link for the given package. Drawing of the panel is done through
 * AbstractSimplePanelState, and any resume after being covered ends this state too.
 */
package com.britevo.game.blastro.chicken.state.impl;

import android.graphics.PointF;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.state.IState;
import com.britevo.game.blastro.chicken.timer.FrameTimer;

public class RateApplicationState
    extends AbstractSimplePanelState
{
    public enum Location { RATE, NEXT }

    /**
     * Declared static, so every instance shares the same hotspots.
     */
    public static HotspotData[] hotspotList = {
        new HotspotData(0, 6, 8, 9, Location.RATE),
        new HotspotData(4, 10.5f, 8, 12, Location.NEXT)
    };

    public RateApplicationState()
    {
    }

    @Override
    public void resume(IState previousState)
    {
        super.resume(previousState);
        // We can't proceed from here. So, exit back to the parent.
        FrameTimer.getInstance().popActiveState();
    }

    @Override
    public void onTick(int frame)
    {
        doRenderScreen(true);
    }

    @Override
    protected ILargeObject.LargeObjectType getLargeObjectType()
    {
        return ILargeObject.LargeObjectType.RATE_APPLICATION_PANEL;
    }

    @Override
    public boolean onBackButtonExit() {
        // Back leaves the same way NEXT does.
        FrameTimer.getInstance().popActiveState();
        return false;
    }

    @Override
    public void onTap(PointF point)
    {
        HotspotData hotspot = HotspotData.getContainedHotspot(hotspotList, point.x, point.y);
        if (hotspot != null)
        {
            // Disable tap inputs while we're transitioning to another screen
            GameGlobals.activeGameSurfaceView.setTouchInputListener(null);

            // A second tap before the pop takes effect therefore cannot pop the state below as
            // well.
            switch ((Location)hotspot.location) {
                case RATE:
                    PrimaryActivity.openLinkToMarket("com.britevo.game.blastro.chicken.free");
                    FrameTimer.getInstance().popActiveState();
                    break;
                case NEXT:
                    FrameTimer.getInstance().popActiveState();
                    break;
            }
        }
    }
}
