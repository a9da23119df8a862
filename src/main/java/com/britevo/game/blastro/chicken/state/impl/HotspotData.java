package com.britevo.game.blastro.chicken.state.impl;

public class HotspotData
{
	float x;
	float y;
	float x2;
	float y2;
	Object location;

	
	/**
	 * Constructor for a hotspot in a screen
	 */
	public HotspotData(final float _x, final float _y, final float _x2, final float _y2,
			final Object _location)
	{
		this.x = _x;
		this.y = _y;
		this.x2 = _x2;
		this.y2 = _y2;
		this.location = _location;
	}

	
	/**
	 * Determines whether the given coords fall within one of the specified hotspots 
	 */
	public static HotspotData getContainedHotspot(
			final HotspotData[] _hotspotList, final float _x, final float _y)
	{
		for (final HotspotData hotspot : _hotspotList)
		{
			// Bounds are inclusive on every edge and the first match in list order wins. In
			// IntroTextHotspotList a tap at x = 4 is in both SKIP and NEXT, and returns SKIP.
			if (_x >= hotspot.x && _y >= hotspot.y && _x <= hotspot.x2 && _y <= hotspot.y2)
			{
				return hotspot;
			}
		}
		// Also returned for an empty list.
		return null;
	}
}
