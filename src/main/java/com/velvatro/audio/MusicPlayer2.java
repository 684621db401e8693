/*
 * Plays an alarm sound described by a pipe-separated source string, falling back to the device's
 * default ringtone and then to an emergency tone when loading or playback fails. The constructor
 * takes audio focus, may solo the alarm stream and force maximum stream volume, then loads the
 * source and applies its volume. play, pause, setVolume and getTitle act on the first of
 * emergencyMusic, ringtonePlayer and musicModule that is set. MusicModuleErrorHandler and
 * RingtoneErrorListener call back into reportError, onPlaybackError and the fallback methods, and
 * release undoes focus, solo and volume override.
 */
package com.velvatro.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.velvatro.vibration.Vibration;
import com.pelvanex.alarmclock.lib.RawResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.IOException;
import java.util.Vector;

public class MusicPlayer2 implements OnAudioFocusChangeListener {
	protected Context context;
	MusicPlayer musicModule;
	private VolumeEnforcer volumeEnforcer;
	private Handler handler;
	AudioManager audioManager;
	private int savedVolume;
	int maxVolume;
	/**
	 * Passed along with volume to each player's volume call; the ringtone turns the pair into gain
	 * with volumeForLevel.
	 */
	private final int volumeSteps=10;
	private boolean overrideVolume;
	Vector titles;
	boolean forceMute=false;
	PlaybackErrorListener errorListener;
	MediaPlayer ringtonePlayer;
	EmergencyTonePlayer emergencyMusic;
	ErrorCallback errorCallback;
	PlaybackListener listener;
	/**
	 * Current level; each load method overwrites it from the fourth source field, and the
	 * constructor applies it once loading ends.
	 */
	int volume=8;
	int streamType;
	/**
	 * Set once the ringtone fallback has been tried, so any later fallback goes straight to the
	 * emergency tone.
	 */
	boolean emergencyTried=false;
	/**
	 * True only after a playlist has loaded, so that fatal errors say every item failed.
	 */
	private boolean playlistMode=false;
	/**
	 * False until next() or restartModule() runs; play() uses it to load the first item instead of
	 * starting an empty player.
	 */
	private boolean moduleLoaded=false;
	
	/**
	 * @param context - Context of calling Activity
	 * @param fileInfo - String representing all the information about input
	 * @param volumeOverride - Boolean indicating, if AlarmClock should force volume
	 */
	public MusicPlayer2(Context context,String fileInfo,boolean volumeOverride,ErrorCallback callback) 
    {
    	Logger.log("MusicPlayer constr");
    	this.context=context;
    	this.overrideVolume=volumeOverride;
    	errorCallback=callback;
    	audioManager = (AudioManager) this.context.getSystemService(
                Context.AUDIO_SERVICE);
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this.context);
		// Force-mute solos the alarm stream and plays on it, and release() turns the solo off
		// again only in this case. streamType must be chosen before focus, volume override and
		// loading, since all of them use it.
		boolean PREF_FORCE_MUTE=prefs.getBoolean(this.context.getString(ResourceIds.force_mute_key),false);
		if(PREF_FORCE_MUTE)
		{
			Logger.log("forceMute");
			streamType=AudioManager.STREAM_ALARM;
			forceMute=true;
			audioManager.setStreamSolo(streamType, true);
		}
		else
		{
			streamType=AudioManager.STREAM_MUSIC;
		}
		audioManager.requestAudioFocus(this, streamType,AudioManager.AUDIOFOCUS_GAIN);
		errorListener=new MusicModuleErrorHandler(this);
		// Raises the stream to maximum and starts the enforcer loop; release() puts the saved
		// volume back.
		if(this.overrideVolume) overrideVolume();
		try
		{
			initSource(context, fileInfo);
		}
		catch(PlayerException pex)
		{
			reportError(null, pex.errorType,"File info: "+fileInfo, true);
			fallbackPlayback();
		}
		catch (Exception ex)
		{
			reportError(ex, ErrorType.UNKNOWN,"Couldn't initialize MusicModule", true);
			fallbackPlayback();
		}
		// Applies the level to whichever player the load or fallback left in place.
		setVolume(volume);
    }
	
	@SuppressWarnings("unchecked")
	private void prepareRingtone(Context con) throws IOException 
	{
		Logger.log("Initializing RingtoneMusic");
		String[] info=MediaSourceUtils.findDefaultSounds(context);
		String firstNoise="";
		// Source 5 is a built-in noise: the file field indexes the four raw resources, so "0"
		// picks noise1.
		if(Integer.valueOf(info[0])==5)
		{
			int nRes[]=new int[]{RawResources.noise1,RawResources.noise2,RawResources.noise3,RawResources.noise4};
			firstNoise="resID:"+nRes[Integer.valueOf(info[1])];
		}
		else
		{
			firstNoise=info[1];
		}
		
		ringtonePlayer=new MediaPlayer();
		ringtonePlayer.setAudioStreamType(streamType);
		MediaSourceUtils.setPlayerSource(context, ringtonePlayer, firstNoise);
		// Loops so the default sound keeps playing until stopped; prepare() runs synchronously and
		// throws if the source can't load.
		ringtonePlayer.setLooping(true);
		ringtonePlayer.setOnErrorListener(new RingtoneErrorListener(this));
		ringtonePlayer.prepare();
	}
	
	/**
	 * Used to initialize proper type of Module 
	 * @throws Exception - When opening of proper Module fails EXCEPTION.
	 */
    @SuppressWarnings("unchecked")
	private void initSource(Context con,String fileInfo) throws Exception
    {
    	Logger.log("MusicModule (MM) initialize: "+fileInfo);
		// Only the first character is read as a digit, so "3|..." gives 3; a non-digit falls
		// outside 0 to 9 and hits the default branch.
		int sourceId = Integer.valueOf((int)fileInfo.charAt(0))-(int)'0';
		switch (sourceId)
		{
			// With no source no player exists, so play() does nothing and setVolume only logs.
			case 0:
				// no music
				break;
			case 1:
				loadLocalMusic(con, fileInfo);
				break;
			// Sources 2 and 4 load the same way, after checking that external storage is mounted.
			case 2:
				loadSdCardMusic(con, fileInfo);
				break;
			case 3:
				loadPlaylist(con, fileInfo);
				break;
			case 4:
				loadSdCardMusic(con, fileInfo);
				break;
			case 5:
				loadRingtoneResource(con,fileInfo);
				break;
			default: 
				throw new Exception("Incorrect sourceId:"+sourceId);
		}
	}
	
	
	/**
	 * Report error
	 * @param exception - exception that caused the error. Fill with null if exception isn't available
	 * @param errorType - pass one of predefined types
	 * @param fatal - whether error prevents playback
	 */
    @SuppressWarnings("unchecked")
	final void reportError(Exception exception,ErrorType errorType,String msg,boolean fatal)
    {
    	Logger.log("Error "+errorType.name()+": "+msg);
    	Logger.logStackTrace(exception);
    	if(errorCallback!=null)
    	{
    		errorCallback.onError(errorType, msg, fatal);
    	}
    }
	
	/**
	 * Creates the emergency tone player
	 */
    @SuppressWarnings("unchecked")
	private void initEmergencyMusic(Context con) throws IOException
    {
    	Logger.log("Initializing EmergencyMusic");
    	emergencyMusic=new EmergencyTonePlayer(con, streamType);
    }
	
	@SuppressWarnings("unchecked")
	private void loadLocalMusic(Context con, String fileInfo)
	{
		String[] file = fileInfo.split("\\|");
		volume=Integer.valueOf(file[3]);
		musicModule = new MusicPlayer(con,errorListener,streamType,file[1]);
		titles=new Vector();
		titles.add(file[4]);
	}
	
	@SuppressWarnings("unchecked")
	private void loadSdCardMusic(Context con, String fileInfo) throws PlayerException
	{
		String[] file = fileInfo.split("\\|");
		volume=Integer.valueOf(file[3]);
		checkSdCardMounted();
		musicModule = new MusicPlayer(con,errorListener,streamType,file[1]);
		titles=new Vector();
		titles.add(file[4]);
	}
	
	
	@SuppressWarnings("unchecked")
	private void loadRingtoneResource(Context con, String fileInfo)
	{
		String[] file = fileInfo.split("\\|");
		volume=Integer.valueOf(file[3]);
		int nRes[]=new int[]{RawResources.noise1,RawResources.noise2,RawResources.noise3,RawResources.noise4};
		String path="resID:"+nRes[Integer.valueOf(file[1])];
		musicModule=new MusicPlayer(con, errorListener, streamType, path);
		// When the flag field is false, the module's volume level is set to 0.7.
		if(!Boolean.valueOf(file[2])) musicModule.setVolumeLevel(0.7f);
		titles=new Vector();
		titles.add(file[4]);
		
	}
	
	@SuppressWarnings("unchecked")
	private void loadPlaylist(Context con, String fileInfo) throws Exception
	{
		// Get soundfile info
		String[] file = fileInfo.split("\\|");
		long fileId=Long.valueOf(file[1]);
		volume=Integer.valueOf(file[3]);
		checkSdCardMounted();

		// Playlists never repeat here; the flag field selects shuffle.
		boolean repeat=false;
		boolean shuffle=Boolean.valueOf(file[2]);
		// Get files
		Vector sel=new Vector();
		titles=new Vector();
		// Rows come ordered by "ord", and paths and names are added together, so getTitle can look
		// a name up by the module's current index.
		Cursor cur=PlaylistStore.getInstance(context).queryFilesForList(fileId, new String[]{"path","name"},"ord");
		cur.moveToFirst();
		while(!cur.isAfterLast())
		{
			sel.add(cur.getString(0));
			titles.add(cur.getString(1));
			cur.moveToNext();
		}
		cur.close();
		int noTiles=titles.size();
		int noFiles=sel.size();
		if(noTiles!=noFiles) throw new Exception("noTiles="+noTiles+" noFiles="+noFiles);
		if(noFiles==0)
		{
			// The constructor reports this as fatal and falls back to the ringtone.
			throw new PlayerException(this, ErrorType.PLAYLIST_EMPTY);
		}
		playlistMode=true;
		
		musicModule=new MusicPlayer(con, errorListener, streamType, sel, repeat, shuffle);
	}
	
	/**
	 * Stop and release sit in separate try blocks so that a failed stop still releases; the field
	 * is cleared so that play and pause move on to the other players.
	 */
	final void stopRingtone()
	{
		if(ringtonePlayer!=null)
		{
			try
			{
				if(ringtonePlayer.isPlaying()) ringtonePlayer.stop();
			}
			catch(Exception ex)
			{
				reportError(ex, ErrorType.UNKNOWN,"Error stopping Ringtone", false);
			}
			try
			{
				ringtonePlayer.release();
			}
			catch(Exception ex)
			{
				reportError(ex, ErrorType.UNKNOWN,"Error releasing Ringtone", false);
			}
			ringtonePlayer=null;
		}
	}
	
	 // ///////////////////////////////////////////////////////////////////////
    // AudioManager and overriding settings
    // ///////////////////////////////////////////////////////////////////////

    // overrides volume
    private void overrideVolume() {
	
	Logger.log("overrideVolume on");

	// Saved so that restoreVolume can put it back.
	savedVolume = audioManager.getStreamVolume(streamType);

	audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, 0);
	maxVolume = audioManager.getStreamMaxVolume(streamType);
	audioManager.setStreamVolume(streamType, maxVolume, 0);

	// Handler binds to the calling thread's Looper, so the player must be built on a thread that
	// has one.
	handler = new Handler();
	volumeEnforcer = new VolumeEnforcer(this);
	scheduleVolumeCheck();
    }

    // restores volume, effectively denying alarmvolume override
    private synchronized void restoreVolume() 
    {
		// Synchronized with scheduleVolumeCheck so the check can't be reposted while the handler
		// is being dropped; clearing overrideVolume stops a second release from restoring again.
		Logger.log("overrideVolume off");
		audioManager.setStreamVolume(streamType, savedVolume, 0);
		if(handler!=null)
		{
			handler.removeCallbacks(volumeEnforcer);
			handler = null;
		}
		overrideVolume = false;
	}

    private void fallbackPlayback()
    {
		// The first failure tries the default ringtone, and any failure after that goes to the
		// emergency tone.
		if(emergencyTried==false)
		{
			fallbackToRingtone();
		}
		else
		{
			fallbackToEmergencyMusic();
		}
    }
    
    
    private void fallbackToRingtone()
    {
		Logger.log("trying emergency ringtone");
		// Set before the attempt so that a later playback error skips the ringtone.
		emergencyTried=true;
		try
		{
			prepareRingtone(context);
			// listener is null when the constructor falls back, since setListener can only be
			// called afterwards.
			if(listener!=null) listener.onPlay();
		}
		catch (Exception ex)
		{
			// Non-fatal because the emergency tone is still tried next.
			reportError(ex, ErrorType.RINGTONE_MUSIC_ERROR,"Couldn't initalize Default Ringtone", false);
			fallbackToEmergencyMusic();
			// @ImportantTODO: what should happen if we have no emergency ringtone/music
		}
    }
    
    final void fallbackToEmergencyMusic()
    {
		Logger.log("trying emergency music");
		try
		{
			initEmergencyMusic(context);
			if(listener!=null) listener.onPlay();
		}
		catch(Exception ex)
		{
			// Fatal, as nothing is tried after this.
			reportError(ex, ErrorType.EMERGENCY_MUSIC_ERROR,"Couldn't initialize Emergency music", true);
		}
    }

	private void vibrate()
	{
		Vibration.start(context, 800L, 500L);
	}

	private void suspendVibration()
	{
		Vibration.stop();
	}

	private void cancelVibration()
	{
		Vibration.release();
	}

	// ///////////////////////////////////////////////////////////////////////
    // External storage checks
    // ///////////////////////////////////////////////////////////////////////
    
    private void checkSdCardMounted() throws PlayerException
    {
    	if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    	{
    		throw new PlayerException(this, ErrorType.SDCARD_UNMOUNTED);
    	}
    }
    
    final synchronized void scheduleVolumeCheck() 
    {
    	// Removing before posting keeps a single pending check; once restoreVolume nulls the
    	// handler, nothing is posted and the loop ends.
    	if(handler!=null)
    	{
			handler.removeCallbacks(volumeEnforcer);
			handler.postDelayed(volumeEnforcer, 600);
    	}
	}
    
    public void play()
    {
    	// Emergency tone plays with vibration; pause() suspends the vibration and release()
    	// cancels it.
    	if(emergencyMusic!=null)
    	{
    		emergencyMusic.play();
    		vibrate();
    	}
    	else if(ringtonePlayer!=null)
    	{
    		ringtonePlayer.start();
    	}
    	else if(musicModule!=null)
    	{
    		// The module loads nothing until next(); it starts by itself once prepared.
    		if(moduleLoaded) musicModule.start();
    		else next();
    	}
    }

    public void next()
    {
    	if(musicModule!=null)
    	{
    		moduleLoaded=true;
    		musicModule.next();
    	}
    }

    
    public void setVolume(int vol) 
    {
    	volume=vol;
    	if(emergencyMusic!=null)
    	{
    		emergencyMusic.setStereoVolume(volume, volumeSteps);
    	}
    	else if(ringtonePlayer!=null)
    	{
    		// Level 8 of 10 gives a gain of 0.25 on both channels.
    		float vol2=MediaSourceUtils.volumeForLevel(vol, volumeSteps);
    		ringtonePlayer.setVolume(vol2, vol2);
    	}
    	else if(musicModule!=null)
    	{
    		musicModule.applyStereoVolume(volume, volumeSteps);
    	}
    	else
    	{
    		Logger.log("Can't set volume - everything null");
    	}
	}

	public void setListener(final PlaybackListener listener) 
	{
		this.listener = listener;
		// The adapter is attached only if the module exists at this point, and it calls listener
		// without a null check.
		if(musicModule!=null) musicModule.setPlaylistListener(new PlaybackCallbackAdapter(this));
	}

	@Override
	public void onAudioFocusChange(int arg0) 
	{
	}

	public void onPlaybackError(Exception ex,ErrorType error,String msg)
	{
		// Called when the module gives up: it reports fatally, releases and drops the module, then
		// starts the next fallback at the current volume.
		String reason=msg;
		if(playlistMode)
		{
			reason="Playback failed for every item on the playlist.\n"+reason;
		}
		reportError(ex, error, reason, true);
		if(musicModule!=null)
		{
			try
			{
				musicModule.release();
			}
			catch(Exception exc)
			{
				reportError(exc, ErrorType.UNKNOWN,"Couldn't release MusicModule", true);
			}
			musicModule=null;
		}
		fallbackPlayback();
		setVolume(volume);
		play();
	}

	public void pause()
	{
		if(emergencyMusic!=null)
		{
			emergencyMusic.pause();
			suspendVibration();
		}
		else if(ringtonePlayer!=null)
    	{	
			try
			{
				if(ringtonePlayer.isPlaying()) ringtonePlayer.pause();
			}
			catch(Exception ex)
			{
				reportError(ex, ErrorType.UNKNOWN,"Error pausing Ringtone", false);
			}
    	}
		else if(musicModule!=null)
		{
			try
			{
				musicModule.pause();
			}
			catch(Exception ex)
			{
				try
				{
					musicModule.release();
				}
				catch(Exception exx){}
				reportError(ex, ErrorType.UNKNOWN,"Error pausing MusicModule", false);
			}
		}
	}

	public void resume() 
	{
		// Only the music module is restarted; the ringtone and emergency tone are not resumed
		// here.
		if(musicModule!=null)
		{
			musicModule.start();
		}
		else
		{
			Logger.logStackTrace(new Exception("MusicModule=null"));
		}
	}

	public void restartModule() 
	{
		if(musicModule!=null)
		{
			// Marks the module as loaded so that a later play() starts it rather than calling
			// next().
			moduleLoaded=true;
			musicModule.previous();
		}
		else
		{
			Logger.logStackTrace(new Exception("MusicModule=null"));
		}
		
	}

	public void release() 
	{
		Logger.log("MusicPlayer release");
		// release all REF's
		if(musicModule!=null) 
		{
			musicModule.release();
			musicModule=null;
		}
		stopRingtone();
		if(emergencyMusic!=null)
		{
			emergencyMusic.stop();
			emergencyMusic=null;
			suspendVibration();
			cancelVibration();
		}
		audioManager.abandonAudioFocus(this);
		// Solo and volume override are undone only if this player turned them on.
		if(forceMute) audioManager.setStreamSolo(streamType,false);
		if(overrideVolume) restoreVolume();
	}

	public int getVolume() 
	{
		return volume;
	}

	public String getTitle() 
	{
		String title;
		if(emergencyMusic!=null) 
		{
			title="Emergency default music";
		}
		else if(ringtonePlayer!=null)
		{
			title="Emergency default Ringtone";
		}
		else
		{
			try 
			{
				// A null module or an index past the titles ends in the catch below.
				int index=musicModule.getCurrentIndex();
				title=(String) titles.elementAt(index);
			} 
			catch (Exception e) 
			{
				Logger.logStackTrace(e);
				title="Can't load title";
			}
		}
		return title;
	}

}
