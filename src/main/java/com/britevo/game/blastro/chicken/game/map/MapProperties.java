/*
 * Holds the header settings of a game map and fills them from a map data stream. The read method
 * consumes fields in a fixed order that must match the stream layout, and the constructor's
 * defaults stay in place until read overwrites them.
 */
package com.britevo.game.blastro.chicken.game.map;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Properties of a game map
 * 
 */
public class MapProperties {
	// Serialized data
	public int flags;
	public byte objectsBitmapReference;
	public byte charactersBitmapReference;
	public byte backgroundBitmapReference;
	public String mapName;
	public int timeLimit;
	public byte startTileX;
	
	public MapProperties() {
		// Set default values
		flags = 0;
		mapName = "";
		timeLimit = -1;
		startTileX = -1;
	}
	
	public void read(DataInputStream dis) throws IOException {
		flags = dis.readInt();
		objectsBitmapReference = dis.readByte();
		charactersBitmapReference = dis.readByte();
		backgroundBitmapReference = dis.readByte();
		
		// The map name is stored as an int byte count followed by that many bytes; a count of zero
		// or less reads no bytes and leaves mapName at its prior value.
		int mapNameLen = dis.readInt();
		if (mapNameLen > 0) {
			byte[] nameBytes = new byte[mapNameLen];
			dis.readFully(nameBytes);
			mapName = new String(nameBytes);
		}
		timeLimit = dis.readInt();
		startTileX = dis.readByte();
	}
}
