package com.britevo.game.blastro.chicken.game.map;

import com.britevo.game.blastro.chicken.character.CharacterFactory;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IStaticObject;
import com.britevo.game.blastro.chicken.character.impl.StaticGameObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GameMap {
	// Game map properties
	public MapProperties properties;

	// Character objects on this map
	public List<ICharacter> characters = new ArrayList<ICharacter>();
	public List<ILargeObject> largeObjects = new ArrayList<ILargeObject>();

	// Size of the map
	public short sizeX;
	public short sizeY;

	// Static objects at locations on the map
	public IStaticObject map[][];

	/**
	 * Create a game map from a resource input stream
	 * 
	 * @param is
	 * @throws IOException
	 */
	public GameMap(InputStream is) throws IOException {
		read(new DataInputStream(is));
	}

	/**
	 * Read a game map from an input stream
	 * 
	 * @param dis
	 * @throws IOException
	 */
	protected void read(DataInputStream dis) throws IOException {

		// Read lists of characters and objects on this map
		int characterCount = dis.readInt();
		// characterCount records of 20 bytes each come first. Each record is turned into a game
		// object as soon as it is read.
		for (int i = 0; i < characterCount; i++) {
			GameCharacter gameChar = new GameCharacter();
			gameChar.read(dis);
			
			// Create the correct object for this character
			characters.add(CharacterFactory.createCharacter(gameChar));
		}

		// Read properties
		properties = new MapProperties();
		// The stream order is characters, properties, map size, then tiles. Reordering any of
		// these reads shifts every later field.
		properties.read(dis);
		
		// Read size of map
		sizeX = dis.readShort();
		sizeY = dis.readShort();
		
		// Cells with no tile record stay null, so users of map must treat null as an empty cell.
		map = new StaticGameObject[sizeX][sizeY];
		int objectCount = dis.readInt();
		for (int i = 0; i < objectCount; i++) {
			// Each tile record is 11 bytes: two 2-byte coordinates followed by the 7-byte Tile.
			short x = dis.readShort();
			short y = dis.readShort();
			
			Tile tile = new Tile();
			tile.read(dis);
			
			map[x][y] = new StaticGameObject(x, y, tile);
		}
	}
}
