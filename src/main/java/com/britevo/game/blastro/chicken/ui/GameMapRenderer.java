/*
 * Draws a tile-based game map into an off-screen bitmap and copies that bitmap to the active
 * surface view. initialize must run before any render call, because it creates the bitmap, its
 * canvas and the text paints; dispose releases them. renderScreen paints a full frame in a fixed
 * order: background, visible map tiles, scoreboard, characters, then large objects.
 * restoreCharacterBackgrounds repaints only the cells under characters that report they need an
 * update. Every render method draws into m_canvas, and nothing appears on screen until
 * updateSurfaceView posts the bitmap.
 */
package com.britevo.game.blastro.chicken.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.ICharacter;
import com.britevo.game.blastro.chicken.character.ILargeObject;
import com.britevo.game.blastro.chicken.character.IStaticObject;
import com.britevo.game.blastro.chicken.game.GameGlobals;
import com.britevo.game.blastro.chicken.game.GameManager;
import com.britevo.game.blastro.chicken.game.map.GameMap;
import com.britevo.game.blastro.chicken.game.map.Tile;
import com.britevo.game.blastro.chicken.game.stats.PlayerStats;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class GameMapRenderer 
{
	/**
	 * Bit flags for renderScoreboard's highlightFields, which can be combined; for example 3
	 * highlights both score and feed.
	 */
	public static final int		HIGHLIGHT_FIELD_SCORE		= 1;
	public static final int		HIGHLIGHT_FIELD_FEED		= 2;
	public static final int		HIGHLIGHT_FIELD_BONUS 		= 4;
	
	/**
	 * Null when no filtering is wanted; drawBitmap then draws unfiltered. Shared by drawTile and
	 * renderLargeObjects.
	 */
	private Paint				m_antiAliasPaint;

	private Paint				m_textPaint;
	private Paint				m_highlightTextPaint;
	private Paint				m_bannerTextPaint;
	private Paint				m_bannerTextStrokePaint;

	/**
	 * Off-screen frame of SCREEN_PIXELS_X by SCREEN_PIXELS_Y pixels; every render call draws here
	 * through m_canvas.
	 */
	private Bitmap				m_bitmap;
	private Canvas				m_canvas;

	public void initialize()
	{
		m_bitmap					= Bitmap.createBitmap( Constants.SCREEN_PIXELS_X, Constants.SCREEN_PIXELS_Y, Bitmap.Config.ARGB_8888 );
		m_canvas					= new Canvas(m_bitmap);

		createAntiAliasPaint();

		m_textPaint					= new Paint();
		m_textPaint.setColor( 0xffe4ffe0 );
		m_textPaint.setTextSize( Constants.HUD_FONT_SIZE );
		m_textPaint.setAntiAlias(true);

		m_highlightTextPaint			= new Paint();
		m_highlightTextPaint.setColor( 0xfffff600 );
		m_highlightTextPaint.setTextSize( Constants.HUD_FONT_SIZE_HIGHLIGHT );
		m_highlightTextPaint.setAntiAlias(true);

		// The banner fill and stroke paints share size, alignment and typeface so the outline
		// lines up exactly with the fill.
		m_bannerTextPaint			= new Paint();
		m_bannerTextPaint.setColor( 0xfffff600 );
		m_bannerTextPaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER );
		m_bannerTextPaint.setTextAlign( Paint.Align.CENTER );
		m_bannerTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

		m_bannerTextStrokePaint		= new Paint();
		m_bannerTextStrokePaint.setColor( 0xffe40000 );
		m_bannerTextStrokePaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER );
		m_bannerTextStrokePaint.setStyle( Paint.Style.STROKE );
		m_bannerTextStrokePaint.setTextAlign( Paint.Align.CENTER );
		m_bannerTextStrokePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		m_bannerTextStrokePaint.setStrokeWidth( Constants.HUD_FONT_SIZE_BANNER_STROKE );
	}
	
	/**
	 * Filtering is enabled only when tiles are scaled up (the bitmap tile is smaller than the
	 * screen tile) and the preference asks for full-screen anti-aliasing; in every other case the
	 * paint is null.
	 */
	public void createAntiAliasPaint()
	{
		if ( Constants.BITMAP_TILE_PIXEL_SIZE < Constants.SCREEN_TILE_PIXEL_SIZE && PreferenceUtil.antiAliasFullScreen() )
		{
			m_antiAliasPaint			= new Paint();
			m_antiAliasPaint.setAntiAlias(true);
			m_antiAliasPaint.setFilterBitmap(true);
		}
		else
		{
			m_antiAliasPaint		= null;
		}
	}

	public void updateSurfaceView()
	{
		SurfaceHolder surfaceHolder	= GameGlobals.activeGameSurfaceView.getHolder();
		// lockCanvas returns null when the surface is not ready, so the frame is skipped rather
		// than drawn.
		Canvas outCanvas				= surfaceHolder.lockCanvas();

		if (outCanvas != null)
		{
			try
			{
				// The bitmap is shifted right by SCREEN_VIEW_OFFSET_PIXELS_X within the surface.
				outCanvas.drawBitmap( m_bitmap, Constants.SCREEN_VIEW_OFFSET_PIXELS_X, 0, null );
			}
			finally
			{
				// Posting in finally keeps the surface from staying locked if drawBitmap throws.
				surfaceHolder.unlockCanvasAndPost(outCanvas);
			}
		}
	}
	
	/**
	 * Darkens the off-screen frame with translucent black. Example: 50 gives alphaFactor 0.5,
	 * alpha 127, colour 0x7F000000. Values above 100 are clamped to 100, which gives opaque black.
	 */
	public void fadeScreen( int alphaPercentage )
	{
		if ( alphaPercentage > 100 ) alphaPercentage = 100;
		float alphaFactor			= (float) alphaPercentage / 100;
		byte alpha					= (byte) ( 255 * alphaFactor );
		Paint fadePaint				= new Paint();
		// RGB stays zero, so only the alpha byte is set; the shift drops the sign-extended upper
		// bits of the byte.
		fadePaint.setColor( (alpha << 24) );
		
		m_canvas.drawRect( 0, 0, Constants.SCREEN_PIXELS_X, Constants.SCREEN_PIXELS_Y, fadePaint );
	}

	public void renderScreen( GameManager gm, boolean renderHUD )
	{
		GameMap gameMap				= gm.gameMap;
		PointF scrollOffset			= gm.getMapScrollOffset();
		BitmapDefinition bmd		= BitmapManager.getBitmap( gameMap.properties.backgroundBitmapReference );
		Bitmap b					= bmd.bitmap;
		Rect srcRect				= new Rect( 0, 0, b.getWidth(), b.getHeight() );
		// The background is stretched to the full screen width, and its height is scaled by the
		// ratio of screen tile to bitmap tile; with 16-pixel bitmap tiles and 32-pixel screen
		// tiles, a 160-pixel-high image fills 320 pixels.
		Rect destRect				= new Rect( 0, 0, Constants.SCREEN_PIXELS_X, b.getHeight() * Constants.SCREEN_TILE_PIXEL_SIZE / Constants.BITMAP_TILE_PIXEL_SIZE );
		m_canvas.drawBitmap( b, srcRect, destRect, null );
		
		// paint each tile
		bmd							= BitmapManager.getBitmap( gameMap.properties.objectsBitmapReference );
		b							= bmd.bitmap;
		IStaticObject[][] map		= gm.gameMap.map;
		// The scroll offset is negated to find the first visible map column and row; the cast
		// truncates, so an offset of -2.5 starts at tile 2.
		int initX					= (int) -scrollOffset.x;
		int initY					= (int) -scrollOffset.y;
		// One extra column and row cover a partly scrolled tile at the far edge, capped at the map
		// size so the array index stays in range.
		int maxX					= Math.min( initX + Constants.SCREEN_TILES_X + 1, gameMap.sizeX );
		int maxY					= Math.min( initY + Constants.SCREEN_TILES_Y + 1, gameMap.sizeY );
		
		for ( int x = initX; x < maxX; x++ )
		{
			for ( int y = initY; y < maxY; y++ )
			{
				IStaticObject so		= map[ x ][ y ];

				if ( so != null )
				{
					Tile t					= so.getTileObject();
					int layer1Tile			= t.layer1TileNum;
					int layer2Tile			= t.layer2TileNum;
					PointF mapLocation		= so.getLocation();
					Point destination		= ScreenMapper.mapTileToScreen( scrollOffset, mapLocation );
					
					// Bit 1 of layer2Flags orders the two layers. When it is set, layer 2 is drawn
					// first and sits beneath layer 1; when clear, it is drawn after and sits on
					// top. A tile number of -1 means the layer is empty.
					if( layer2Tile != -1 && ( t.layer2Flags & 1 ) > 0 )
					{
						drawTile( m_canvas, bmd, b, layer2Tile, destination );
					}

					if ( layer1Tile != -1 )
					{
						drawTile( m_canvas, bmd, b, layer1Tile, destination );
					}

					if( layer2Tile != -1 && ( t.layer2Flags & 1 ) == 0 )
					{
						drawTile( m_canvas, bmd, b, layer2Tile, destination );
					}
				}
			}
		}
		
		// The scoreboard is drawn before characters and large objects, which can therefore paint
		// over it.
		renderScoreboard( gm, 0, false );
		
		// paint our character
		renderCharacters( true, gm );
		
		renderLargeObjects( gm );
	}
	
	/**
	 * Repaints the background and map tiles under every character whose characterNeedsUpdate is
	 * true, using the same tile layering as renderScreen.
	 */
	public void restoreCharacterBackgrounds( GameManager gm )
	{
		GameMap gameMap				= gm.gameMap;
		PointF scrollOffset			= gm.getMapScrollOffset();
		IStaticObject[][] map		= gameMap.map;
		
		List<Integer> renderedList	= new ArrayList<Integer>();
		BitmapDefinition bmd		= BitmapManager.getBitmap( gameMap.properties.objectsBitmapReference );
		Bitmap b					= bmd.bitmap;
		BitmapDefinition bmdBack	= BitmapManager.getBitmap( gameMap.properties.backgroundBitmapReference );
		Bitmap bBack				= bmdBack.bitmap;
		float baseX, baseY;

		for( ICharacter c : gameMap.characters )
		{
			if( c.characterNeedsUpdate() )
			{
				PointF location		= c.getLocation();
				baseX				= location.x + scrollOffset.x;
				baseY				= location.y + scrollOffset.y;
				
				// Characters more than about one tile outside the visible area are skipped.
				if ( baseX <= -1 || baseY <= -1 || baseX > Constants.SCREEN_TILES_X + 1 || baseY > Constants.SCREEN_TILES_Y + 1 ) continue;
				
				// Restores one tile-sized patch of the background image at the character's screen
				// position, before any map tiles go on top.
				drawBackgroundTile( m_canvas, bmdBack, bBack, baseX, baseY );
			}
		}
		
		int reloopX;
		int currentX, currentY;
		int pairedID;
				
		for( ICharacter c : gameMap.characters )
		{
			if( c.characterNeedsUpdate() )
			{
				PointF location		= c.getLocation();
				// A character at a fractional position overlaps the next cell too. At x 4.5,
				// reloopX is 1 and cells 4 and 5 are repainted; at x 4.0 only cell 4 is.
				reloopX				= ( location.x == (int) location.x ) ? 0 : 1;
				int reloopY			= ( location.y == (int) location.y ) ? 0 : 1;

				for ( int i = 0; i <= reloopX; i++ )
				{
					for ( int j = 0; j <= reloopY; j++ )
					{
						currentX	= (int) location.x + i;
						currentY	= (int) location.y + j;
						// Packs the cell into one key so that cells shared by several characters
						// are painted once. Example: cell (3, 7) gives (3 << 16) + 7 = 196615.
						pairedID	= ( currentX << 16 ) + currentY;
						
						// Cells outside the map bounds are skipped before the array lookup.
						if ( renderedList.contains( pairedID ) || currentX >= gameMap.sizeX
							|| currentY >= gameMap.sizeY || currentX < 0 || currentY < 0 )
						{
							continue;
						}
						
						baseX		= location.x + scrollOffset.x + i;
						baseY		= location.y + scrollOffset.y + j;
						
						if ( baseX <= -1 || baseY <= -1 || baseX > Constants.SCREEN_TILES_X + 1 || baseY > Constants.SCREEN_TILES_Y + 1 ) continue;
						
						// A cell is recorded only after it passes the visibility test, so a
						// skipped cell is not marked as painted.
						renderedList.add( pairedID );
						IStaticObject so		= map[ currentX ][ currentY ];
		
						if ( so != null )
						{
							Tile t					= so.getTileObject();
							int layer1Tile			= t.layer1TileNum;
							int layer2Tile			= t.layer2TileNum;
							PointF mapLocation		= so.getLocation();
							Point destination		= ScreenMapper.mapTileToScreen( scrollOffset, mapLocation );
							
							if( layer2Tile != -1 && ( t.layer2Flags & 1 ) > 0 )
							{
								drawTile( m_canvas, bmd, b, layer2Tile, destination );
							}
		
							if ( layer1Tile != -1 )
							{
								drawTile( m_canvas, bmd, b, layer1Tile, destination );
							}
		
							if( layer2Tile != -1 && ( t.layer2Flags & 1 ) == 0 )
							{
								drawTile( m_canvas, bmd, b, layer2Tile, destination );
							}
						}
					}
				}
			}
		}
	}

	public void renderCharacters( boolean redrawAll, GameManager gm )
	{
		GameMap gameMap				= gm.gameMap;
		PointF scrollOffset			= gm.getMapScrollOffset();

		BitmapDefinition bmd		= BitmapManager.getBitmap( gameMap.properties.charactersBitmapReference );
		Bitmap b					= bmd.bitmap;
		float baseX, baseY;

		// every visible character is drawn, whatever redrawAll says
		for( ICharacter c : gameMap.characters )
		{
			PointF location		= c.getLocation();
			baseX				= location.x + scrollOffset.x;
			baseY				= location.y + scrollOffset.y;
			
			if ( baseX <= -1 || baseY <= -1 || baseX > Constants.SCREEN_TILES_X + 1 || baseY > Constants.SCREEN_TILES_Y + 1 ) continue;

			int tileNum			= c.getTileNum();
			// Positions are fractional tiles relative to the screen, so characters can sit between
			// grid cells.
			Point destination	= ScreenMapper.mapTilePointToScreen( baseX, baseY );

			// The character's current frame comes from getTileNum and is cut from the characters
			// sheet by tile index, like map tiles.
			drawTile( m_canvas, bmd, b, tileNum, destination );
		}
	}
	
	/**
	 * Draws objects larger than one tile, each from its own bitmap. Their dimensions are given in
	 * tiles and can be fractional.
	 */
	public void renderLargeObjects( GameManager gm )
	{
		GameMap gameMap				= gm.gameMap;
		PointF scrollOffset			= gm.getMapScrollOffset();

		for ( ILargeObject lo : gameMap.largeObjects )
		{
			int bmpRef				= lo.getBitmapReference();
			BitmapDefinition bmd	= BitmapManager.getBitmap( bmpRef );
			RectF dimensions		= lo.getDimensions();
			
			Rect srcDimensions		= new Rect();
			// The source rectangle converts tile units to bitmap pixels; for example, left 1 and
			// right 3 with 16-pixel bitmap tiles select x 16 to 48.
			srcDimensions.left		= (int) ( dimensions.left * Constants.BITMAP_TILE_PIXEL_SIZE );
			srcDimensions.right		= (int) ( dimensions.right * Constants.BITMAP_TILE_PIXEL_SIZE );
			srcDimensions.top		= (int) ( dimensions.top * Constants.BITMAP_TILE_PIXEL_SIZE );
			srcDimensions.bottom	= (int) ( dimensions.bottom * Constants.BITMAP_TILE_PIXEL_SIZE );
			
			// Scaling needed
			PointF location			= lo.getLocation();
			// The destination is placed relative to the scroll offset and sized in screen tiles,
			// so a 2-tile-wide object spans 64 pixels with 32-pixel screen tiles.
			float left				= ( location.x + scrollOffset.x ) * Constants.SCREEN_TILE_PIXEL_SIZE;
			float top				= ( location.y + scrollOffset.y ) * Constants.SCREEN_TILE_PIXEL_SIZE;
			RectF destDimensions	= new RectF
									( 
										left, top, left + dimensions.width() * Constants.SCREEN_TILE_PIXEL_SIZE, top + dimensions.height() * Constants.SCREEN_TILE_PIXEL_SIZE
									);
			
			Bitmap b				= bmd.bitmap;

			m_canvas.drawBitmap( b, srcDimensions, destDimensions, m_antiAliasPaint );
		}
	}
	
	/**
	 * Draws score, feed, level and bonus text. When redraw is true, it first repaints the map
	 * tiles in the top-left 3-by-2 block so the old text is covered.
	 */
	public void renderScoreboard( GameManager gm, int highlightFields, boolean redraw )
	{
		PlayerStats playerStats		= GameGlobals.playerStats;
		// The map comes from the global active manager, while the scroll offset comes from the gm
		// argument.
		GameManager gameManager		= GameGlobals.activeGameManager;
		GameMap gameMap				= gameManager.gameMap;
		
		// The redraw block reads rows 0 and 1, so the map needs at least two rows before anything
		// is drawn.
		if ( gameMap.sizeY > 1 )
		{
			if ( redraw )
			{
				// replace the scoreboard with the backgrounds
				BitmapDefinition bmd			= BitmapManager.getBitmap( gameMap.properties.objectsBitmapReference );
				Bitmap b						= bmd.bitmap;
				PointF scrollOffset				= gm.getMapScrollOffset();
	
				for ( int i = 0; i < 3; i++ )
				{
					for ( int j = 0; j < 2; j++ )
					{
						IStaticObject so		= gameMap.map[ i ][ j ];
		
						if ( so != null )
						{
							Tile t					= so.getTileObject();
							PointF mapLocation		= so.getLocation();
							Point destination		= ScreenMapper.mapTileToScreen( scrollOffset, mapLocation );
							
							// Only cells with a layer 2 tile are repainted; cells with just layer
							// 1 are left untouched.
							if ( t != null && t.layer2TileNum > -1 )
							{
								int layer1Tile			= t.layer1TileNum;
								int layer2Tile			= t.layer2TileNum;
								
								if( layer2Tile != -1 && ( t.layer2Flags & 1 ) > 0 )
								{
									drawTile( m_canvas, bmd, b, layer2Tile, destination );
								}
			
								if ( layer1Tile != -1 )
								{
									drawTile( m_canvas, bmd, b, layer1Tile, destination );
								}
			
								if( layer2Tile != -1 && ( t.layer2Flags & 1 ) == 0 )
								{
									drawTile( m_canvas, bmd, b, layer2Tile, destination );
								}
							}
						}
					}
				}
			}
			
			PointF scroll				= gm.getMapScrollOffset();
			// The text is offset by the scroll offset in pixels, so its positions follow the map's
			// scroll.
			float baseX					= scroll.x * Constants.SCREEN_TILE_PIXEL_SIZE;
			float baseY					= scroll.y * Constants.SCREEN_TILE_PIXEL_SIZE;
			
			// render the score
			m_canvas.drawText( String.valueOf( playerStats.score ), Constants.SCORE_TEXT_X + baseX, Constants.SCORE_TEXT_Y + baseY, ( highlightFields & HIGHLIGHT_FIELD_SCORE ) > 0 ? m_highlightTextPaint : m_textPaint );
			m_canvas.drawText( "Feed: " + String.valueOf( playerStats.feed ), Constants.FEED_TEXT_X + baseX, Constants.FEED_TEXT_Y + baseY, ( highlightFields & HIGHLIGHT_FIELD_FEED ) > 0 ? m_highlightTextPaint : m_textPaint );
			m_canvas.drawText( "Level: " + String.valueOf( playerStats.level ), Constants.LEVEL_TEXT_X + baseX, Constants.LEVEL_TEXT_Y + baseY, m_textPaint );
			m_canvas.drawText( "Bonus: " + String.valueOf( playerStats.getBonusSeconds() ), Constants.BONUS_TEXT_X + baseX, Constants.BONUS_TEXT_Y + baseY, ( highlightFields & HIGHLIGHT_FIELD_BONUS ) > 0 ? m_highlightTextPaint : m_textPaint );
		}
	}
	
	public void renderText( String text, float rawX, float rawY )
	{
		// The red outline is drawn first, so the yellow fill is painted over its inner half.
		m_canvas.drawText( text, rawX, rawY, m_bannerTextStrokePaint );
		m_canvas.drawText( text, rawX, rawY, m_bannerTextPaint );
	}
	
	/**
	 * Converts tile coordinates to pixels, so tile (2, 3) becomes (2, 3) times
	 * SCREEN_TILE_PIXEL_SIZE.
	 */
	public void renderTextAtTileLocation( String text, float tileX, float tileY, float multiplier )
	{
		renderText( text, Constants.SCREEN_TILE_PIXEL_SIZE * tileX, Constants.SCREEN_TILE_PIXEL_SIZE * tileY, multiplier );
	}
	
	/**
	 * Temporarily scales both banner paints by multiplier, then restores the base sizes, because
	 * the paints are shared fields that renderText without a multiplier expects unscaled.
	 */
	public void renderText( String text, float rawX, float rawY, float multiplier )
	{
		m_bannerTextPaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER * multiplier );
		m_bannerTextStrokePaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER * multiplier );
		m_bannerTextStrokePaint.setStrokeWidth( Constants.HUD_FONT_SIZE_BANNER_STROKE * multiplier );

		m_canvas.drawText( text, rawX, rawY, m_bannerTextStrokePaint );
		m_canvas.drawText( text, rawX, rawY, m_bannerTextPaint );
		
		m_bannerTextPaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER );
		m_bannerTextStrokePaint.setTextSize( Constants.HUD_FONT_SIZE_BANNER );
		m_bannerTextStrokePaint.setStrokeWidth( Constants.HUD_FONT_SIZE_BANNER_STROKE );
	}
	
	/**
	 * Picks the tile from a sheet laid out row by row, numTilesX tiles wide. Example: tile 13 on
	 * an 8-wide sheet is column 5, row 1, so its source is (5, 1) times BITMAP_TILE_PIXEL_SIZE.
	 * The tile is scaled to SCREEN_TILE_PIXEL_SIZE at destPoint.
	 */
	private void drawTile( Canvas outCanvas, BitmapDefinition bmd, Bitmap sourceBitmap, int tileNum, Point destPoint )
	{
		int sourceX					= ( tileNum % bmd.numTilesX ) * Constants.BITMAP_TILE_PIXEL_SIZE;
		int sourceY					= ( tileNum / bmd.numTilesX ) * Constants.BITMAP_TILE_PIXEL_SIZE;
		
		Rect srcRect				= new Rect( sourceX, sourceY, Constants.BITMAP_TILE_PIXEL_SIZE + sourceX, Constants.BITMAP_TILE_PIXEL_SIZE + sourceY );
		Rect destRect				= new Rect( destPoint.x, destPoint.y, destPoint.x + Constants.SCREEN_TILE_PIXEL_SIZE, destPoint.y + Constants.SCREEN_TILE_PIXEL_SIZE );
		
		outCanvas.drawBitmap( sourceBitmap, srcRect, destRect, m_antiAliasPaint );
	}
	
	/**
	 * The same screen-relative tile position indexes both the background bitmap and the canvas, so
	 * the patch matches what renderScreen stretched there. Unlike drawTile, it draws without the
	 * anti-alias paint.
	 */
	private void drawBackgroundTile( Canvas outCanvas, BitmapDefinition bmd, Bitmap sourceBitmap, float locationX, float locationY )
	{
		int sourceX					= (int) ( Constants.BITMAP_TILE_PIXEL_SIZE * locationX );
		int sourceY					= (int) ( Constants.BITMAP_TILE_PIXEL_SIZE * locationY );
		int destX					= (int) ( Constants.SCREEN_TILE_PIXEL_SIZE * locationX );
		int destY					= (int) ( Constants.SCREEN_TILE_PIXEL_SIZE * locationY );
		
		Rect srcRect				= new Rect( sourceX, sourceY, Constants.BITMAP_TILE_PIXEL_SIZE + sourceX, Constants.BITMAP_TILE_PIXEL_SIZE + sourceY );
		Rect destRect				= new Rect( destX, destY, Constants.SCREEN_TILE_PIXEL_SIZE + destX, Constants.SCREEN_TILE_PIXEL_SIZE + destY );
		
		outCanvas.drawBitmap( sourceBitmap, srcRect, destRect, null );
	}
	
	/**
	 * After this call every render method needs initialize again, because the bitmap and canvas
	 * are gone.
	 */
	public void dispose()
	{
		m_bitmap.recycle();
		m_bitmap	  				= null;
		m_highlightTextPaint		= null;
		m_textPaint					= null;
		m_bannerTextPaint			= null;
		m_bannerTextStrokePaint		= null;
		m_canvas					= null;
	}
}
