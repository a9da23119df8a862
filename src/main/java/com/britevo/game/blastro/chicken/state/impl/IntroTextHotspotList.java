/*
 * Tap areas shared by both intro text panels: SKIP spans (0, 10.5)–(4, 12) and NEXT spans (4,
 * 10.5)–(8, 12).
 */
package com.britevo.game.blastro.chicken.state.impl;

public class IntroTextHotspotList
{
    public enum Location
    {
    	SKIP,
    	NEXT
    }

    
    public static HotspotData[] hotspotList = 
    {
    	new HotspotData(0,  10.5f, 4, 12, Location.SKIP),
    	new HotspotData(4,  10.5f, 8, 12, Location.NEXT)
    };
}
