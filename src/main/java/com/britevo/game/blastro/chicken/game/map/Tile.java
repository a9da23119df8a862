package com.britevo.game.blastro.chicken.game.map;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A tile on the map - holds flags and a tile number for each of two layers
 * 
 */
public class Tile {
	// bitflag values
	// used in layer 1
	public static final short TILE_FLAGS_LAYER1_CHARACTER_DEATH = 1; // indicates if the character dies when it hits this tile
	public static final short TILE_FLAGS_LAYER1_STICKY_PAD = 2; // indicates if the character sticks to this tile
	public static final short TILE_FLAGS_LAYER1_IMPASSABLE = 4; // indicates if the character cannot move through this tile
	public static final short TILE_FLAGS_LAYER1_BACKGROUND = 8; // indicates if this tile is in the background layer
	public static final short TILE_FLAGS_LAYER1_SPRING_BOARD = 16; // indicates if this tile is a spring pad
	public static final short TILE_FLAGS_LAYER1_LANDING_PAD = 32; // indicates if this tile is a landing pad
	/**
	 * No constant here uses the values 64 to 512. This flag is bit 10, which still fits in the
	 * short layer1Flags.
	 */
	public static final short TILE_FLAGS_LAYER1_WALL_BOUNCE = 1024; // indicates if the character bounces off this tile
	// used in layer 2
	public static final byte TILE_FLAGS_LAYER2_BACKGROUND = 1; // indicates if this tile is in the background layer

	// Serialized data
	public short layer1Flags;
	public byte layer2Flags;
	public short layer1TileNum; // the index of the actual bitmap tile
	public short layer2TileNum;

	/**
	 * These defaults only last until read(), which overwrites all four fields.
	 */
	public Tile() {
		// Set default values
		layer1Flags = 0;
		layer2Flags = 0;
		layer1TileNum = -1;
		layer2TileNum = -1;
	}
	
	public void read(DataInputStream dis) throws IOException {
		// A tile is 7 bytes: short layer1Flags, byte layer2Flags, then the two short tile numbers,
		// in this order.
		layer1Flags = dis.readShort();
		layer2Flags = dis.readByte();
		layer1TileNum = dis.readShort();
		layer2TileNum = dis.readShort();
	}
}
