/*
 * Holds an immovable character whose type, position and tile are given by the caller. The
 * movement, per-frame and collision hooks are all empty, so its state changes only through
 * setLocation and setTileNum. getGameObjectType reports whatever type it was built with, letting
 * one class stand for several kinds of fixed object.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.view.View;

import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.IGameObject;
import com.britevo.game.blastro.chicken.game.map.GameCharacter;
import com.britevo.game.blastro.chicken.util.Side;

public class CustomStaticCharacter implements ICharacter
{
	/**
	 * Protected so subclasses can move or retile the object directly.
	 */
	protected PointF m_location;
	protected short m_tileNum;
	private GameObjectType m_gameObjectType;
	private GameCharacter m_gameCharacter;
	
	public CustomStaticCharacter(GameObjectType gameObjectType, float x, float y, short tilenum)
	{
		m_gameObjectType = gameObjectType;
		m_location = new PointF(x, y);
		m_tileNum = tilenum;
	}
	
	@Override
	public void initialize(View surfaceView)
	{
	}

	@Override
	public GameObjectType getGameObjectType()
	{
		return m_gameObjectType;
	}

	@Override
	public void processCollision(IGameObject gameObject, Side side)
	{
	}

	@Override
	public PointF getLocation()
	{
		return m_location;
	}

	@Override
	public short getTileNum()
	{
		return m_tileNum;
	}

	/**
	 * Changes the displayed tile in place, e.g. to switch an object's look without replacing it.
	 */
	public void setTileNum(short newTileNum)
	{
		m_tileNum = newTileNum;
	}
	@Override
	public void setLocation(PointF location)
	{
		// Copies into the existing PointF, so the object returned by getLocation stays current for
		// anyone holding it.
		m_location.x = location.x;
		m_location.y = location.y;
	}

	@Override
	public void preMove(int frame)
	{
	}

	@Override
	public void postMove(int frame)
	{
	}

	@Override
	public void moveSingleFrameX(int frame)
	{
	}

	@Override
	public void moveSingleFrameY(int frame)
	{
	}

	@Override
	public GameCharacter getGameCharacterObject()
	{
		return m_gameCharacter;
	}

	@Override
	public boolean characterNeedsUpdate()
	{
		return true;
	}

	@Override
	public boolean checkForCharacterCollisions()
	{
		return false;
	}

}
