/*
 * Helpers for the pipe-separated sound source string "source|file|flag|volume|name" and for
 * loading such a source into a MediaPlayer. The source ids used here are 1 for an internal
 * ringtone, 3 for a playlist, 4 for an alarm or notification sound and 5 for a built-in noise
 * picked by index. findDefaultSounds supplies the fallback sound that buildSourceInfo and the
 * refresh methods reuse. setPlayerSource tries several ways of setting the data source, chosen by
 * API level and scheme, and stops at the first that works.
 */
package com.velvatro.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;

import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lombok.SneakyThrows;

public class MediaSourceUtils 
{
	public static final String[] AUDIO_EXTENSIONS={".mp3",".wav",".ogg",".m4a",".mp4",".3gp"};
	
	/**
	 * Maps a level to a gain that halves for every step below the top: level 8 of 10 gives 1/2/2 =
	 * 0.25, level 10 or above gives 1, and level 0 gives silence.
	 */
	public static float volumeForLevel(int level,int steps)
	{
		float vol;
		if(level==0)
		{
			vol=0f;
		}
		else
		{
			float startVol=1f;
			while(level<steps)
			{
				startVol/=2f;
				level++;
			}
			vol=startVol;
		}
		return vol;
	}
	
	public static int countPlaylistMembers(Context con,long id)
	{
		int count=0;
		// Counts the rows of an external MediaStore playlist; a null cursor yields 0.
		Cursor cur=con.getContentResolver().query(Playlists.Members.getContentUri("external", id), 
									new String[]{Media.TITLE}, null, null, null);
		if(cur!=null)
		{
			count=cur.getCount();
			cur.close();
		}
		return count;
	}
	
	
	public static String buildSourceInfoFromId(Context con,String fileId)
	{
		// Integer.valueOf throws NumberFormatException on a non-numeric id.
		int fid=Integer.valueOf(fileId);
		return buildSourceInfo(con, fid);
	}
	
	/**
	 * Builds a source string for the default sound. The int argument lands in the fourth field,
	 * which describeSource and MusicPlayer2 read as the volume, and the flag field is "0", which
	 * reads as false.
	 */
	public static String buildSourceInfo(Context con,int fid)
	{
		String sourceInfo;
		try
		{
			String[] defaultSound=findDefaultSounds(con);
			sourceInfo=defaultSound[0]+"|"+defaultSound[1]+"|0|"+fid+"|"+defaultSound[2];
		}
		catch(Exception ex)
		{
			// Same shape as the last fallback in findDefaultSounds: built-in noise 0 with its
			// localized name.
			sourceInfo="5|0|0|"+fid+"|"+con.getString(ResourceIds.musicdialog_first_noise_name);
		}
		return sourceInfo;
	}
	public static String getDefaultRingtoneInfo(Context con)
	{
		// Default sound with 7 in the volume field.
		return buildSourceInfo(con, 7);
	}
	
	public static String describeSource(Context con,String soundInfo,Resources res)
	{
		String fileInfo;

		try
		{
			// Any parse error, short array or bad type index lands in the catch below and shows
			// "Error".
			String[] info = soundInfo.split("\\|");
			String buff="";
			int type=Integer.valueOf(info[0]);
			// Boolean.valueOf is true only for "true", ignoring case, so "0" and "1" both read as
			// false.
			boolean rep=Boolean.valueOf(info[2]);
			int vol=Integer.valueOf(info[3]);
			String name=info[4];
			String[] types = res.getStringArray(StringResources.musicdialog_types);
			buff=types[type];
			// Type 0 shows only its name; the others add the name and volume, and types 3 and 5
			// get a marker when the flag is set.
			if(type!=0)
			{
				if(rep)
				{
					if(type==3) buff+=" (R)";
					else if(type==5) buff+=" (X)";
				}
				
				buff+=": "+name;
				buff+="   "+res.getString(ResourceIds.musicdialog_volume_text)+" "+vol;
			}
			fileInfo=buff;
		}
		catch(Exception ex)
		{
			Logger.logStackTrace(ex);
			LogSenderActivity.show(con);
			fileInfo="Error";
		}
		return fileInfo;
	}
	
	/**
	 * Tries three defaults in order and returns {sourceId, path, title}: the first internal
	 * ringtone by title (id 1), then the first internal alarm or notification (id 4), then
	 * built-in noise 0 (id 5).
	 */
	public static String[] findDefaultSounds(Context con) 
	{
		String sourceId=null,fid=null,soundName=null;
		try
		{
			// Find Default ringtone
			Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
			String selection = MediaStore.Audio.Media.IS_RINGTONE+"=1";
			String sortOrder = MediaStore.Audio.Media.TITLE;
			String[] projection = new String[] { "title" , "_data"};
			Cursor cur = con.getContentResolver().query(uri, projection, selection,null, sortOrder);
			// A null cursor throws here and is caught, so it counts as no ringtone.
			if (cur.moveToFirst())
			{
				sourceId="1";
				soundName=cur.getString(0);
				fid=cur.getString(1);
			}
			cur.close();
		}
		catch(Exception ex)
		{
			Logger.logStackTrace(ex, "No default ringtone");
		}
		
		if(sourceId==null||soundName==null||fid==null)
		{
			try
			{
				// Find Default alarm or notification
				Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
				String selection = MediaStore.Audio.Media.IS_ALARM+"=1";
				String selection2 = MediaStore.Audio.Media.IS_NOTIFICATION+"=1";
				String sortOrder = MediaStore.Audio.Media.TITLE;
				String[] projection = new String[] { "title" , "_data"};
				Cursor cur = con.getContentResolver().query(uri, projection, selection,null, sortOrder);
				Cursor cur2 = con.getContentResolver().query(uri, projection, selection2,null, sortOrder);
				Cursor[] cursors={cur,cur2};
				// Alarms come before notifications, so an alarm sound wins whenever one exists.
				MergeCursor mcur=new MergeCursor(cursors);
				if (mcur.moveToFirst())
				{
					sourceId="4";
					soundName=mcur.getString(0);
					fid=mcur.getString(1);
				}
				mcur.close();
			}
			catch(Exception ex)
			{
				Logger.logStackTrace(ex, "No default sounds");
			}
		}
		// Reached when both queries found nothing or failed.
		if(sourceId==null||soundName==null||fid==null)
		{
			sourceId="5";
			soundName=con.getString(ResourceIds.musicdialog_first_noise_name);
			fid="0";
		}
		return new String[]{sourceId,fid,soundName};
	}
	
	/**
	 * Only playlists (id 3) are checked: an empty stored playlist is replaced by the default
	 * sound, keeping the fourth field; other strings come back unchanged.
	 */
	public static String refreshSourceInfo(Context con,String fileInfo)
	{
		String[] temp = fileInfo.split("\\|");
		int sourceId = Integer.valueOf(temp[0]);
		if(sourceId==3)
		{
			long fid=Long.valueOf(temp[1]);
			PlaylistStore playlists=PlaylistStore.getInstance(con);
			if(playlists.countFilesInList(fid)==0) 
			{
				fileInfo=buildSourceInfoFromId(con,temp[3]);
			}
		}
		return fileInfo;
	}
	
	/**
	 * Re-resolves the stored ringtone reference to a file path and keeps fields 2 and 3; if that
	 * fails, the default sound replaces the source, file and name.
	 */
	public static String refreshRingtoneInfo(Context con,String fileInfo)
	{
		String[] info=fileInfo.split("\\|");
		String newSource=info[0];
		String newFid=info[1];
		String newName=info[4];
		try
		{
			// Strip a trailing 2-5 character suffix that repeats the text right before it
			String path=info[1];
			String desiredUri=path;
			if(path.length()>5)
			{
				int len=path.length();
				for(int i=2;i<6;i++)
				{
					String backSubs=path.substring(len-i);
					String frontSubs=path.substring(0, len-i);
					if(frontSubs.endsWith(backSubs))
					{
						desiredUri=frontSubs;
						break;
					}
				}
			}
			// Throws, and so falls back to the default, if the URI matches no row.
			String uri=getFilePath(con,Uri.parse(desiredUri));
			newFid=uri;
		}
		catch(Exception ex)
		{
			Logger.logStackTrace(ex, "Can't update ringtone music: "+fileInfo);
			String[] defaultSound=findDefaultSounds(con);
			newSource=defaultSound[0];
			newFid=defaultSound[1];
			newName=defaultSound[2];
		}
		return newSource+"|"+newFid+"|"+info[2]+"|"+info[3]+"|"+newName;
	}

	/**
	 * Reads the DATA column of the first row; an empty result throws from getString, and the
	 * cursor is closed either way.
	 */
	public static String getFilePath(Context con,Uri uri)
	{
	    String [] proj={Media.DATA};
	    Cursor cursor = con.getContentResolver().query( uri,proj,null, null,null);
	    String s;
	    try
	    {
	        cursor.moveToFirst();
	        int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
	        s=cursor.getString(column_index);
	    }
	    finally
	    {
	        cursor.close();
	    }
	    return s;
	}

	/**
	 * SneakyThrows lets IOException and other checked exceptions escape without a throws clause,
	 * so callers must catch Exception to see them.
	 */
	@SneakyThrows
	public static void setPlayerSource(Context context,MediaPlayer mp,String source)
	{
		// A "resID:<number>" source plays a raw resource through its asset descriptor, which is
		// closed once the player has it.
		if(source.startsWith("resID:"))
		{
			int resID=Integer.valueOf(source.substring("resID:".length()));
			AssetFileDescriptor fd=context.getResources().openRawResourceFd(resID);
			if(fd==null) 
			{
				throw new Exception("Loading failed for res " + source+" - FileDescriptor==null\nName: "+
					context.getResources().getResourceName(resID));
			}
			mp.reset();
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
		}
		else
		{
			// A content URI is turned into its file path; if that fails, the URI string is kept
			// and goes through the attempts below.
			if(source.startsWith("content://"))
			{
				Logger.log("WARN old format file info: "+source);
				// old data was storing uri string - fix it
				try
				{
					source=getFilePath(context, Uri.parse(source));
					Logger.log("correct file info: "+source);
				}
				catch(Exception ex)
				{
					Logger.logStackTrace(ex,"Error getting new file path");
				}
			}
			boolean sourceSet=false;
			// Below API 11 the path string is tried, and below 23 an encoded Uri. The file
			// descriptor comes last, then a MediaStore content URI if even that fails.
			// A stream URL is no file: it is handed to the player as it is.
			if(Build.VERSION.SDK_INT<11 || source.startsWith("http://") || source.startsWith("https://"))
			{
				try
				{
					setDataSourcePath(context, mp, source);
					sourceSet=true;
				}
				catch(Exception ex)
				{
					Logger.logStackTrace(ex, "Error loading preHoneyComb  "+source);
					// try with another method
				}
			}
			if(!sourceSet && Build.VERSION.SDK_INT<23)
			{
				try
				{
					setDataSourceUri(context, mp, source);
					sourceSet=true;
				}
				catch(Exception ex)
				{
					Logger.logStackTrace(ex, "Error loading preMarshmallow"+source);
					// try with another method
				}
			}
			// Last resort is the file descriptor, then a MediaStore content URI found by path; a
			// failure there propagates to the caller.
			if(!sourceSet)
			{
				try
				{
					setDataSourceFd(context, mp, source);
				}
				catch(Exception ex)
				{
					Logger.logStackTrace(ex, "Error setting data with FD. Trying content");
					String path=resolveMediaUri(context,source);
					Logger.log("Received uri: "+ path);
					mp.reset();
					mp.setDataSource(path);
				}
			}	
		}

	}
	private static void setDataSourcePath(Context context,MediaPlayer mp, String source) throws IOException 
	{
		mp.reset();
		mp.setDataSource(source);
	}
	private static void setDataSourceUri(Context context,MediaPlayer mp, String source) throws IOException 
	{
		mp.reset();
		mp.setDataSource(context,Uri.parse(Uri.encode(source)));
	}
	private static String resolveMediaUri(Context context,String fileInfo)
	{
		// getContentUriForPath picks the internal or external audio table from the path, and the
		// row whose DATA equals the path gives the id, so id 42 yields base + "/42". An empty
		// result throws from getLong.
		Uri base=Media.getContentUriForPath(fileInfo);
		Cursor c=context.getContentResolver().query(base, null, Media.DATA+"=?", new String[]{fileInfo}, null);
		long id;
		try
		{
			c.moveToFirst();
			id=c.getLong(c.getColumnIndex(Media._ID));
		}
		finally
		{
			c.close();
		}
		if(!base.toString().endsWith(String.valueOf(id)))
		{
			return base+"/"+id;
		}
		else return base.toString();
	}
	/**
	 * Opens the file and hands its descriptor to the player; the stream is closed whether or not
	 * setDataSource succeeds.
	 */
	private static void setDataSourceFd(Context context,MediaPlayer mp, String source) throws IOException 
	{
		File file=new File(source);
		FileInputStream inputStream = new FileInputStream(file);
		try
		{
			mp.reset();
			mp.setDataSource(inputStream.getFD());
		}
		finally
		{
			inputStream.close();
		}
	}
	
}
