package com.britevo.game.blastro.chicken.game.map;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A map description of a game character - this is serialized with a map file
 * 
 */
public class GameCharacter {
	// bitflag values
	public static final byte INITIAL_DIRECTION_LEFT = 0x01;

	// Serialized data
	public byte characterReference; // pointer to character in character list
	/**
	 * Fields are read in a different order than they are declared: flags, then location, then
	 * characterReference. read() must keep the map file's byte order.
	 */
	public byte flags;
	public float locationX, locationY;
	
	// Extra data
	public float floatData;
	public int intData;
	public byte byteData1, byteData2;

	public GameCharacter() {
		// Default values
		flags = 0x00;
		floatData = 0.0f;
		intData = 0;
		byteData1 = 0;
		byteData2 = 0;
	}
	
	/**
	 * Read this character from a map data stream
	 * 
	 * @param dis
	 * @throws IOException
	 */
	public void read(DataInputStream dis) throws IOException {
		// Each character record is 20 bytes: 1 flag byte, two 4-byte floats, 1 reference byte, a
		// 4-byte float, a 4-byte int and 2 bytes.
		flags = dis.readByte();
		locationX = dis.readFloat();
		locationY = dis.readFloat();
		characterReference = dis.readByte();
		
		// Extra data
		floatData = dis.readFloat();
		intData = dis.readInt();
		byteData1 = dis.readByte();
		byteData2 = dis.readByte();
	}
}
