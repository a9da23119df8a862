/*
 * Holds two hotspot entries, one tagged YES and one NO; HotspotData decides how the four numbers
 * are read.
 */
package com.britevo.game.blastro.chicken.state.impl;

public class YesNoPromptHotspotList {
    public enum Location {
        YES,
        NO
    }

    public static HotspotData[] hotspotList = {
            // yes
            new HotspotData(0, 6, 4, 7.5f, Location.YES),
            // no
            new HotspotData(4, 6, 8, 7.5f, Location.NO)
    };
}
