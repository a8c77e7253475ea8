/*
 * Plays audio for native code through eight fixed MediaPlayer slots, numbered 0 to 7. An open call
 * builds and prepares a player in the slot it is given, from a file path or from bytes first
 * written to a temporary file. It then registers a completion listener that calls back into native
 * code with the slot number, and returns that number with bit 0x8000 set. The other calls index
 * the slot arrays directly with the value they receive. Native setup runs in the constructor and
 * native teardown in finalize.
 */
package com.belvolix;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class JczzMedia  {
	
	/**
	 * Fixed at eight slots, so any index outside 0..7 throws ArrayIndexOutOfBoundsException.
	 * Opening a slot again replaces its player without releasing the old one.
	 */
	private MediaPlayer[] players = new MediaPlayer[8];
	/**
	 * Filled only by AudioOpenArray; AudioClose deletes the file of a slot when one is present.
	 */
	private File[] tmpFile = new File[8];
	
    public native int MediaInitJni();
    
    public native int MediaUninitJni();
    
    public native void SoundPlayCallBackJni(int hd);

    public JczzMedia()
    {
        MediaInitJni();
    } 
    @Override
    protected void finalize()
    {
        MediaUninitJni();
    }
	
	public int AudioOpenFile(final int index,String AudioFileName  )
	{
		// For example, index 3 gives 0x8003; the low bits still hold the slot number.
		final int hd = index | 0x8000;
		players[index] = new MediaPlayer();
		// Failures are only printed, so the listener is still attached and the handle is still
		// returned even when the player is not prepared.
		try {         
			players[index].setDataSource(AudioFileName);
			players[index].prepare();
        } catch (IllegalArgumentException e) { 
           e.printStackTrace();
        } catch (IllegalStateException e) {
           e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        } 
        players[index].setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
			public void onCompletion(MediaPlayer mp) {
				// The callback passes the plain slot index, not the 0x8000 handle.
				SoundPlayCallBackJni(index);
			}
		});
		return hd;
	}
	
	
	public int AudioOpenArray(final int index, byte[] AudioArray,String dir )
	{
		final int hd = index | 0x8000;
		players[index] = new MediaPlayer();
		try {
			// The file is created in the caller's directory so it can be reopened by file
			// descriptor below; deleteOnExit only covers the case where AudioClose is never
			// called.
			tmpFile[index] = File.createTempFile("iava_sound_tmp", ".mp3", new File(dir));
			tmpFile[index].deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tmpFile[index]);
			try {
				fos.write(AudioArray);
			} finally {
				fos.close();
			}
			FileInputStream fis = new FileInputStream(tmpFile[index]);
    		
			try {
				// The player keeps its own use of the descriptor, so the stream is closed right
				// away; the file itself stays on disk until AudioClose.
				players[index].setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			players[index].prepare();
        } catch (IllegalArgumentException e) { 
           e.printStackTrace();
        } catch (IllegalStateException e) {
           e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        } 
        players[index].setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
			public void onCompletion(MediaPlayer mp) {
				SoundPlayCallBackJni(index);
			}
		});
		return hd;
		
	}
	
	public void AudioClose(int hd)
	{
		players[hd].release();
		if (tmpFile[hd] != null)
		{
			tmpFile[hd].delete();
		}
	}
	
	public void AudioPlay(int hd)
	{
		players[hd].start();
	}
	
	public void AudioStop(int hd)
	{
		players[hd].stop();
	}
	
	public void AudioPause(int hd)
	{
		players[hd].pause();
	}
	
	public void AudioResume(int hd)
	{
		players[hd].start();
	}
	
	public int AudioGetDuration(int hd)
	{
		return players[hd].getDuration();
	}
	
	public int AudioGetProcess(int hd)
	{
		return players[hd].getCurrentPosition();
	}
	
	public void AudioSetProcess(int hd, int msec)
	{
		players[hd].seekTo(msec);
	}
	
	public void AudioSetVolume(int hd, int vol)
	{
		// The same integer is widened to float and used for both the left and right channel.
		players[hd].setVolume(vol, vol);
	}
	
	
}
