/*
 * Converts between tile coordinates and screen pixels, and finds a tile's source rectangle inside
 * a tile sheet bitmap. Tile-to-screen conversions multiply by SCREEN_TILE_PIXEL_SIZE and truncate
 * to int. Screen-to-tile conversions divide and keep the fraction. Either direction can add a
 * scroll offset.
 */
package com.britevo.game.blastro.chicken.ui;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.britevo.game.blastro.chicken.Constants;

public class ScreenMapper {

	public static Point mapTileToScreen( PointF tileOffset, PointF locationPoint ) {
		
		int pointX;
		int pointY;
		
		// The offset is added before scaling. With a tile size of 32, location 2.5 and offset
		// 0.25: (2.75 * 32) = 88. The int cast truncates toward zero, so -0.1 * 32 gives -3.
		pointX = (int)( ( locationPoint.x + tileOffset.x ) * (float)Constants.SCREEN_TILE_PIXEL_SIZE );
		pointY = (int)( ( locationPoint.y + tileOffset.y ) * (float)Constants.SCREEN_TILE_PIXEL_SIZE );
		
		return new Point( pointX, pointY );
	}

	public static Point mapTilePointToScreen( PointF point ) {
		
		int pointX;
		int pointY;
		
		pointX = (int)( point.x * (float)Constants.SCREEN_TILE_PIXEL_SIZE );
		pointY = (int)( point.y * (float)Constants.SCREEN_TILE_PIXEL_SIZE );

		return new Point( pointX, pointY );

	}

	public static Point mapTilePointToScreen( float x, float y ) {
		
		int pointX;
		int pointY;
		
		pointX = (int)( x * (float)Constants.SCREEN_TILE_PIXEL_SIZE );
		pointY = (int)( y * (float)Constants.SCREEN_TILE_PIXEL_SIZE );

		return new Point( pointX, pointY );

	}

	public static PointF mapScreenToTile( PointF tileScrollOffset, Point screenLocation ) {
		
		// Uses the scroll offset as the deltas and the screen point as the location.
		return mapScreenToTile(tileScrollOffset.x, tileScrollOffset.y, screenLocation.x, screenLocation.y);
	}

	public static PointF mapScreenToTile( float deltaX, float deltaY, float locationX, float locationY ) {
		
		float pointX;
		float pointY;
		
		// The pixel offset is added before dividing. With a tile size of 32, location 100 and
		// delta 28: 128 / 32 = 4.0 tiles.
		pointX = ( locationX + deltaX ) / (float)Constants.SCREEN_TILE_PIXEL_SIZE;
		pointY = ( locationY + deltaY ) / (float)Constants.SCREEN_TILE_PIXEL_SIZE;
		
		return new PointF( pointX, pointY );
	}

    public static Rect calculateTileDimensions( int tilenum, int tilesPerRow ) {

    	Rect tileDimensions = new Rect();
    	
    	// Tiles are numbered row by row. Example: with tilenum 7, tilesPerRow 5 and a bitmap tile
    	// size of 16, the column is 2 and the row is 1, giving left 32, right 48, top 16, bottom
    	// 32. A tilesPerRow of 0 throws ArithmeticException.
    	tileDimensions.left = ( tilenum % tilesPerRow ) * Constants.BITMAP_TILE_PIXEL_SIZE;
    	tileDimensions.right = tileDimensions.left + Constants.BITMAP_TILE_PIXEL_SIZE;
		tileDimensions.top = ( tilenum / tilesPerRow ) * Constants.BITMAP_TILE_PIXEL_SIZE;
		tileDimensions.bottom = tileDimensions.top + Constants.BITMAP_TILE_PIXEL_SIZE;
    	
		return tileDimensions;
	}

	/**
	 * Same as mapScreenToTile, but with no scroll offset.
	 */
	public static PointF mapScreenToTilePoint( Point point ) {
		
		float pointX;
		float pointY;
		
		pointX = (float)point.x / (float)Constants.SCREEN_TILE_PIXEL_SIZE;
		pointY = (float)point.y / (float)Constants.SCREEN_TILE_PIXEL_SIZE;
		
		return new PointF( pointX, pointY );
	}

}
