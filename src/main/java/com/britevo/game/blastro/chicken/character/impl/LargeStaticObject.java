/*
 * Gives each large object type a fixed source rectangle, a starting screen location and a bitmap
 * sheet, all chosen from its type. The constructor picks the rectangle and location in a first
 * switch and then applies per-type corrections in a second switch. The getters hand back the
 * stored objects themselves, and setLocation writes into the same PointF. getBitmapReference
 * repeats the type grouping to name the sheet the rectangle should be cut from. Rectangles on
 * different sheets can share coordinates, so the rectangle and the sheet must stay in step when a
 * type is moved.
 */
package com.britevo.game.blastro.chicken.character.impl;

import android.graphics.PointF;
import android.graphics.RectF;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.character.ILargeObject;

public class LargeStaticObject implements ILargeObject {

	private LargeObjectType m_objectType;
	/**
	 * Starting position from the constructor; only setLocation changes it afterwards.
	 */
	private PointF m_location;
	/**
	 * Held as RectF(left, top, right, bottom) from x1, y1, x2, y2. For example, GAME_OVER_IMAGE
	 * gets 0,7,5,10, which is 5 wide and 3 high.
	 */
	private RectF m_dimensions;
	
	/**
	 * A type not handled in the first switch throws IllegalArgumentException. A null type throws
	 * NullPointerException, because Java throws that when it switches on a null enum.
	 */
	public LargeStaticObject(LargeObjectType objectType){
		
		m_objectType = objectType;
		
		// These zero starting values only matter to the compiler, since each case that does not
		// throw overwrites all six.
		float x1 = 0;
		float y1 = 0;
		float x2 = 0;
		float y2 = 0;
		float locX = 0;
		float locY = 0;
		
		switch(objectType){
		
		case SPLASH_SCREEN_PANEL:
		case MAIN_MENU_PANEL:
		case INTRO_TEXT_PANEL_1:
		case INTRO_TEXT_PANEL_2:
		case INSTRUCTIONS_PANEL_1:
		case INSTRUCTIONS_PANEL_2:
		case SELECT_DIFFICULTY_PANEL:
		case GET_FULL_VERSION_PANEL:
		case RATE_APPLICATION_PANEL:
		case GAME_COMPLETE_TEXT_PANEL:
		case GAME_OVER_COMPLETE_BLASTRO_PANEL_1:
		case GAME_OVER_COMPLETE_BLASTRO_PANEL_2:
		case GAME_OVER_FAILED_PANEL:
			
			// Full-screen panels span the whole screen width and the exact screen height, and sit
			// at the origin. Each panel has its own bitmap in getBitmapReference, not a shared
			// sheet.
			x1 = 0;
			y1 = 0;
			x2 = Constants.SCREEN_TILES_X;
			y2 = Constants.SCREEN_TILES_Y_EXACT;
			locX = 0;
			locY = 0;
			
			break;
			
		case QUIT_GAME_PROMPT_IMAGE:
			
			x1 = 5;
			y1 = 0;
			x2 = 10;
			y2 = 3;
			locX = 1.5f;
			locY = 3;
			
			break;
			
		// Both tap images start from the same rectangle here, and the flashing one is moved by the
		// second switch.
		case TAP_TO_CONTINUE_IMAGE:
		case TAP_TO_CONTINUE_IMAGE_FLASH:
			
			x1 = 0;
			y1 = 2;
			x2 = 4;
			y2 = 3;
			locX = 2;
			locY = 6.5f;
			
			break;
			
		case GAME_OVER_IMAGE:
			
			x1 = 0;
			y1 = 7;
			x2 = 5;
			y2 = 10;
			locX = 1.5f;
			locY = 2;
			
			break;
			
		case LANDED_IMAGE:
			
			x1 = 0;
			y1 = 0;
			x2 = 5;
			y2 = 2;
			locX = 1.5f;
			locY = 4;			
			
			break;
			
		case LANDED_IMAGE_FADED:
			
			x1 = 0;
			y1 = 4;
			x2 = 5;
			y2 = 6;
			locX = 1.5f;
			locY = 4;			
			
			break;
			
		case CRASHED_IMAGE_1:
			
			// The three crashed images start at the origin. Any other placement has to come
			// through setLocation.
			x1 = 5;
			y1 = 3;
			x2 = 7;
			y2 = 5;
			locX = 0;
			locY = 0;
			
			break;
			
		case CRASHED_IMAGE_2:
			
			x1 = 7;
			y1 = 3;
			x2 = 10;
			y2 = 5;
			locX = 0;
			locY = 0;
			
			break;
			
		case CRASHED_IMAGE_3:
			
			x1 = 5;
			y1 = 5;
			x2 = 8;
			y2 = 8;
			locX = 0;
			locY = 0;			
			
			break;
			
		case YES_NO_PROMPT_IMAGE:

			x1 = 5;
			y1 = 1.4f;
			x2 = 10;
			y2 = 3;
			locX = 1.5f;
			locY = 6;			
			
			break;
			
		case FINAL_SCORE_IMAGE:

			x1 = 0;
			y1 = 4;
			x2 = 5;
			y2 = 5;
			locX = 1.5f;
			locY = 2;		
			
			break;
			
		case SUBMIT_SCORE_IMAGE:

			x1 = 0;
			y1 = 5;
			x2 = 5;
			y2 = 6;
			locX = 1.5f;
			locY = 5;		
			
			break;
			
		case MID_GAME_CONGRATULATIONS_TEXT:
			
			// The mid-game rows span y 3.15 to 4.5 and 4.5 to 6. Congratulations and question
			// marks split the first row at x 8, and uh-oh and better-hurry split the second at x
			// 3.25.
			x1 = 0;
			y1 = 3.15f;
			x2 = 8;
			y2 = 4.5f;
			locX = 0; 
			locY = 1.5f;
			
			break;
			
		case MID_GAME_QUESTION_MARKS_TEXT:
			
			x1 = 8;
			y1 = 3.15f;
			x2 = 10;
			y2 = 4.5f;
			locX = 3; 
			locY = 5.9f;
			
			break;
			
		case MID_GAME_UH_OH_TEXT:
			
			x1 = 0;
			y1 = 4.5f;
			x2 = 3.25f;
			y2 = 6;
			locX = 2.375f;
			locY = 1;
			
			break;
			
		case MID_GAME_BETTER_HURRY_TEXT:
			
			x1 = 3.25f;
			y1 = 4.5f;
			x2 = 10;
			y2 = 6;
			locX = 0.6375f;
			locY = 2.75f;
			
			break;
			
		case MID_GAME_LOOK_LEFT:
			
			// The four mid-game character frames are cut from x 0-3, 3-6, 6-8 and 8-10 along the
			// top band, ending at y 3.15.
			x1 = 0;
			y1 = 0;
			x2 = 3;
			y2 = 3.15f;
			locX = 2.5f;
			locY = 7.25f;
			
			break;
			
		case MID_GAME_LOOK_RIGHT:
			
			x1 = 3;
			y1 = 0;
			x2 = 6;
			y2 = 3.15f;
			locX = 2.5f;
			locY = 7.25f;
			
			break;
			
		case MID_GAME_HAND_ON_MOUTH:
			
			x1 = 6;
			y1 = 0;
			x2 = 8;
			y2 = 3.15f;
			locX = 3;
			locY = 7.25f;			
			
			break;
			
		case MID_GAME_ROCK_ON:
			
			x1 = 8;
			y1 = 0;
			x2 = 10;
			y2 = 3.15f;
			locX = 3;
			locY = 7.25f;			
			
			break;
			
		case GAME_COMPLETE_BA_IMAGE:
			
			x1 = 0;
			y1 = 7;
			x2 = 3;
			y2 = 10;
			locX = 0;
			locY = 1;			
			
			break;
			
		case GAME_COMPLETE_BACOCK_IMAGE_1:
			
			x1 = 3;
			y1 = 7;
			x2 = 5;
			y2 = 10;
			locX = 0;
			locY = 1;			
			
			break;
			
		case GAME_COMPLETE_BACOCK_IMAGE_2:
			
			x1 = 5;
			y1 = 6;
			x2 = 11;
			y2 = 10;
			locX = 2;
			locY = 0;		
			
			break;
		
		case GAME_COMPLETE_QUESTION_MARK:

			x1 = 5;
			y1 = 3;
			x2 = 9;
			y2 = 6;
			locX = 2.5f;
			locY = 0.5f;		
			
			break;
			
		case GAME_COMPLETE_HEAD_DOWN_IMAGE:

			x1 = 9;
			y1 = 0;
			x2 = 11;
			y2 = 4;
			locX = 3;
			locY = 3;		
			
			break;
			
		case GAME_COMPLETE_HEAD_UP_IMAGE:

			x1 = 3;
			y1 = 3;
			x2 = 5;
			y2 = 7;
			locX = 3;
			locY = 3;		
			
			break;
			
		case DANCE_IMAGE_1:
			
			// DANCE_IMAGE_1 uses nearly the same rectangle as MID_GAME_LOOK_LEFT. It is still a
			// different image, because getBitmapReference points it at a different sheet.
			x1 = 0;
			y1 = 0;
			x2 = 3;
			y2 = 3;
			locX = 2.5f;
			locY = 8;
			
			break;
			
		case DANCE_IMAGE_2:
			
			x1 = 3;
			y1 = 0;
			x2 = 6;
			y2 = 3;
			locX = 2.5f;
			locY = 8;
			
			break;
			
		case DANCE_IMAGE_3:
			
			x1 = 6;
			y1 = 0;
			x2 = 9;
			y2 = 3;
			locX = 2.5f;
			locY = 8;
			
			break;
			
		case ROCKET_SHIP_IMAGE:
			
			x1 = 0;
			y1 = 3;
			x2 = 3;
			y2 = 7;
			locX = 5;
			locY = 7;
			
			break;
			
		default:
			
			throw new IllegalArgumentException("Unknown large object type "+objectType);
		}
		
		// the flashing variant sits one row below the plain image on the sheet
		switch(objectType){
		// The shift adds one to both edges, so the height stays the same. For example, 0,2,4,3
		// becomes 0,3,4,4 and stays 1 high.
		case TAP_TO_CONTINUE_IMAGE_FLASH:
			
			y1 += 1;
			y2 += 1;
			
			break;
		default:
			break;
		}

		// Both objects are created once here, and getLocation, getDimensions and setLocation all
		// act on these same instances.
		m_location = new PointF(locX,locY);
		m_dimensions = new RectF(x1,y1,x2,y2);		
	}
	
	@Override
	public LargeObjectType getLargeObjectType() {

		return m_objectType;
	}

	@Override
	public RectF getDimensions() {
		
		// Returns the stored RectF itself, so a caller that changes it also changes what every
		// later call returns.
		return m_dimensions;
	}

	@Override
	public PointF getLocation() {

		// Returns the live point, so a caller keeping this reference will see later setLocation
		// updates.
		return m_location;
	}

	/**
	 * Changes the x and y of the existing point instead of replacing it, so references already
	 * handed out stay current.
	 */
	public void setLocation(float x, float y) {

		m_location.x = x;
		m_location.y = y;
	}
	
	@Override
	public int getBitmapReference(){
		
		// Every branch below assigns a value, so this zero is never returned.
		int bitmapRef = 0;
		
		switch(m_objectType){
		
		// MAIN_MENU_PANEL is mapped to the INTRO_PANEL_1 reference. The other full-screen panels
		// each map to the bitmap named after them.
		case MAIN_MENU_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.INTRO_PANEL_1.bitmapReference;
			
			break;
			
		case INTRO_TEXT_PANEL_1:
			
			bitmapRef = Constants.BITMAP_REFERENCE.INTRO_TEXT_1.bitmapReference;
			
			break;
			
		case INTRO_TEXT_PANEL_2:
			
			bitmapRef = Constants.BITMAP_REFERENCE.INTRO_TEXT_2.bitmapReference;
			
			break;			
			
		case SPLASH_SCREEN_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.SPLASH_SCREEN_PANEL_1.bitmapReference;
			
			break;			
			
		case INSTRUCTIONS_PANEL_1:
			
			bitmapRef = Constants.BITMAP_REFERENCE.INSTRUCTIONS_PANEL_1.bitmapReference;
			
			break;
			
		case INSTRUCTIONS_PANEL_2:
			
			bitmapRef = Constants.BITMAP_REFERENCE.INSTRUCTIONS_PANEL_2.bitmapReference;
			
			break;						

		case SELECT_DIFFICULTY_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.SELECT_DIFFICULTY_PANEL.bitmapReference;
			
			break;
			
		case GET_FULL_VERSION_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.GET_FULL_VERSION_PANEL.bitmapReference;
			
			break;			
			
		case RATE_APPLICATION_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.RATE_APPLICATION_PANEL.bitmapReference;
			
			break;			
			
		case GAME_COMPLETE_TEXT_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.GAME_COMPLETE_TEXT_PANEL.bitmapReference;
			
			break;
			
		case GAME_OVER_COMPLETE_BLASTRO_PANEL_1:
			
			bitmapRef = Constants.BITMAP_REFERENCE.GAME_COMPLETE_BLASTRO_1.bitmapReference;
			
			break;
			
		case GAME_OVER_COMPLETE_BLASTRO_PANEL_2:
			
			bitmapRef = Constants.BITMAP_REFERENCE.GAME_COMPLETE_BLASTRO_2.bitmapReference;
			
			break;	
			
		case GAME_OVER_FAILED_PANEL:
			
			bitmapRef = Constants.BITMAP_REFERENCE.GAME_FAILED_1.bitmapReference;
			
			break;
			
		// All eight mid-game types share the LARGE_OBJECTS_3 sheet, which is where the
		// constructor's rectangles for them are read.
		case MID_GAME_CONGRATULATIONS_TEXT:
		case MID_GAME_QUESTION_MARKS_TEXT:
		case MID_GAME_UH_OH_TEXT:
		case MID_GAME_BETTER_HURRY_TEXT:
		case MID_GAME_LOOK_LEFT:
		case MID_GAME_LOOK_RIGHT:
		case MID_GAME_HAND_ON_MOUTH:
		case MID_GAME_ROCK_ON:
			
			bitmapRef = Constants.BITMAP_REFERENCE.LARGE_OBJECTS_3.bitmapReference;
			
			break;
			
		// Game-complete, dance and rocket images share LARGE_OBJECTS_2. Their rectangles overlap
		// those of other groups, and are told apart only by this sheet choice.
		case GAME_COMPLETE_BA_IMAGE:
		case GAME_COMPLETE_BACOCK_IMAGE_1:
		case GAME_COMPLETE_BACOCK_IMAGE_2:
		case GAME_COMPLETE_QUESTION_MARK:
		case GAME_COMPLETE_HEAD_DOWN_IMAGE:
		case GAME_COMPLETE_HEAD_UP_IMAGE:	
		case DANCE_IMAGE_1:
		case DANCE_IMAGE_2:
		case DANCE_IMAGE_3:
		case ROCKET_SHIP_IMAGE:
			
			bitmapRef = Constants.BITMAP_REFERENCE.LARGE_OBJECTS_2.bitmapReference;
			
			break;
			
		case QUIT_GAME_PROMPT_IMAGE:
		case TAP_TO_CONTINUE_IMAGE:
		case TAP_TO_CONTINUE_IMAGE_FLASH:
		case GAME_OVER_IMAGE:
		case YES_NO_PROMPT_IMAGE:
		case FINAL_SCORE_IMAGE:
		case SUBMIT_SCORE_IMAGE:
		case LANDED_IMAGE_FADED:
		case LANDED_IMAGE:
		case CRASHED_IMAGE_1:
		case CRASHED_IMAGE_2:
		case CRASHED_IMAGE_3:
			bitmapRef = Constants.BITMAP_REFERENCE.LARGE_OBJECTS.bitmapReference;
			break;		
			
		// The default returns the same LARGE_OBJECTS sheet as the explicit prompt, score, landed
		// and crashed group above.
		default:
			
			bitmapRef = Constants.BITMAP_REFERENCE.LARGE_OBJECTS.bitmapReference;	
		}
		
		return bitmapRef;		
	}
}
