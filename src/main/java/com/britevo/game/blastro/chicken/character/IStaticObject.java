package com.britevo.game.blastro.chicken.character;

import com.britevo.game.blastro.chicken.game.map.Tile;

/**
 * Base interface for all static game objects such as tiles and 
 * anything else that doesn't need to be updated every frame.
 * 
 */
public interface IStaticObject extends IGameObject {
	/**
	 * Gives access to the map tile behind this object, including its layer flags.
	 */
	public Tile getTileObject();
	
	/**
     * Checks if a tile flag is set for any of the tile layers.
     * 
     * @param predefinedLayerReferences
     * @param layerCheckFlag
     * @return 
     */
    public boolean isTileFlagSet(
            int predefinedLayerReferences,
            short layerCheckFlag);
}
