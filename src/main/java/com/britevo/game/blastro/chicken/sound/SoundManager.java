package com.britevo.game.blastro.chicken.sound;

import android.media.MediaPlayer;

import com.britevo.game.blastro.chicken.PrimaryActivity;
import com.britevo.game.blastro.chicken.R;
import com.britevo.game.blastro.chicken.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/** Manages game music and sound effects for Android. */
public class SoundManager
{
	/** Music definitions. */
	public enum Music
	{
		NONE, // used to stop music
		MAIN_MENU,
		GAME,
		END_GAME
	}

	/** Sound effect definitions. */
	public enum Sound
	{
		BACOCK,
		LOUD_BACOCK,
		EXPLOSION,
		MISSILE,
		SMALL_EXPLOSION,
		LASER_TOWER,
		SPLAT,
		LOW_BEEP,
		HIGH_BEEP,
        BONUS_POINT,
        VOLUME_TEST
	}

	private static MediaPlayer m_musicMediaPlayer = null;

	private static Map< Sound, MediaPlayer > m_soundEffectPlayerList = new HashMap< Sound, MediaPlayer >();

	private static float m_musicVolume = PreferenceUtil.getMusicVolume();
	private static float m_effectsVolume = PreferenceUtil.getEffectsVolume();


	/** Play the specified music clip. */
	public static synchronized void playMusic( Music music )
	{
		// The old player is always released before a new track is chosen, so NONE and tracks with
		// no resource end with no player at all.
		if ( m_musicMediaPlayer != null )
		{
			m_musicMediaPlayer.stop();
			m_musicMediaPlayer.release();
			m_musicMediaPlayer = null;
		}

		// -1 means no resource; only GAME sets a real one.
		int resourceId = -1;

		switch ( music )
		{
			case NONE:
			case MAIN_MENU:
				// no music for these
				break;
			case GAME:
				resourceId = R.raw.chicken_reel;
				break;
			case END_GAME:
                // no music for this
				break;
		}

		// At or below 0.01 no new track is started.
		if ( resourceId != -1 && m_musicVolume > 0.01f )
		{
			// MediaPlayer.create returns null on failure, which leaves no player and makes
			// isPlayingMusic report false.
			m_musicMediaPlayer = MediaPlayer.create( PrimaryActivity.getInstance(), resourceId );

			if ( m_musicMediaPlayer != null )
			{
				m_musicMediaPlayer.setLooping( true );
				m_musicMediaPlayer.setVolume( m_musicVolume, m_musicVolume );
				m_musicMediaPlayer.start();
			}
		}
	}

	/** Play the specified sound effect. */
	public static synchronized void playSoundEffect( Sound sound )
	{
		playSoundEffect( sound, m_effectsVolume, false );
	}

	/** Play the specified sound effect, specifying whether or not the sound should loop. */
	public static synchronized void playSoundEffect( Sound sound, boolean loop )
	{
		playSoundEffect( sound, m_effectsVolume, loop );
	}

	/** Play the specified sound effect with the specified volume, specifying whether or not the sound should loop. */
	public static synchronized void playSoundEffect( Sound sound, float volume, boolean loop )
	{
		// The gate checks the stored effects volume, not the volume argument.
		if ( m_effectsVolume <= 0.01f )
		{
			return;
		}

		// One cached player per Sound, so replaying a sound restarts it rather than overlapping a
		// second copy.
		MediaPlayer mediaPlayer = m_soundEffectPlayerList.get( sound );

		if ( mediaPlayer == null )
		{
			int resourceId;

			switch ( sound )
			{
                case BACOCK:
                    resourceId = R.raw.bacock;
                    break;
                case LOUD_BACOCK:
                    resourceId = R.raw.loud_bacock;
                    break;
				case EXPLOSION:
					resourceId = R.raw.explosion;
					break;
                case MISSILE:
                    resourceId = R.raw.missile;
                    break;
                case SMALL_EXPLOSION:
                    resourceId = R.raw.small_explosion;
                    break;
                case LASER_TOWER:
                    resourceId = R.raw.laser_tower_shoot;
                    break;
                case SPLAT:
                    resourceId = R.raw.splat;
                    break;
                case LOW_BEEP:
                    resourceId = R.raw.low_beep;
                    break;
                case HIGH_BEEP:
                    resourceId = R.raw.high_beep;
                    break;
				case BONUS_POINT:
                    // uses the volume test sound
				case VOLUME_TEST:
                    resourceId = R.raw.volume_test;
                    break;
                default:
                    throw new IllegalArgumentException( "Unknown sound " + sound );
			}

			mediaPlayer = MediaPlayer.create( PrimaryActivity.getInstance(), resourceId );
			// A null from a failed create is stored too; get then returns null again, so the next
			// call retries the create.
			m_soundEffectPlayerList.put( sound, mediaPlayer );
		}
        else
        {
            // Rewind the cached player so start plays from the beginning, even if it is still
            // playing.
            mediaPlayer.seekTo( 0 );
        }

        if ( mediaPlayer != null )
        {
            mediaPlayer.setLooping( loop );
            mediaPlayer.setVolume( volume, volume );
            mediaPlayer.start();
        }
	}

	/** Stop the specified sound effect. */
	public static synchronized void stopSoundEffect( Sound sound )
	{
		MediaPlayer mediaPlayer = m_soundEffectPlayerList.get( sound );

		if ( mediaPlayer != null )
		{
			if ( mediaPlayer.isPlaying() )
			{
				// pause keeps the cached player usable for the next play
				mediaPlayer.pause();
			}
		}
	}

	/** Is music playing? */
	public static boolean isPlayingMusic()
	{
		return ( m_musicMediaPlayer != null );
	}

	/** Pause music. */
	public static synchronized void pauseMusic()
	{
		if ( m_musicMediaPlayer != null )
		{
			m_musicMediaPlayer.pause();
		}
	}

	/** Resume music from where it left off. */
	public static synchronized void resumeMusic()
	{
		if ( m_musicMediaPlayer != null )
		{
			m_musicMediaPlayer.start();
		}
	}

	/** Set the volume for music. */
	public static void setMusicVolume( float volume )
	{
		// Music volume takes effect on the current player at once, while effects volume only
		// applies to the next play.
		m_musicVolume = volume;

		if ( m_musicMediaPlayer != null )
		{
			m_musicMediaPlayer.setVolume( volume, volume );
		}
	}

	/** Set the volume for sound effects. */
	public static void setEffectsVolume( float volume )
	{
		m_effectsVolume = volume;
	}
	
	/** Must be called when the game is destroyed because the assets are cached. */
	public static synchronized void dispose()
	{
		if ( m_musicMediaPlayer != null )
		{
			if ( m_musicMediaPlayer.isPlaying() )
			{
				m_musicMediaPlayer.stop();
			}

			m_musicMediaPlayer.release();
			m_musicMediaPlayer = null;
		}

		// Each cached player is released; clearing the map afterwards makes the next play recreate
		// it.
		for ( MediaPlayer mediaPlayer : m_soundEffectPlayerList.values() )
		{
			if ( mediaPlayer != null )
			{
				if ( mediaPlayer.isPlaying() )
				{
					mediaPlayer.stop();
				}

				mediaPlayer.release();
			}
		}

		m_soundEffectPlayerList.clear();
	}
}
