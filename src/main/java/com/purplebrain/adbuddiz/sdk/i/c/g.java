package com.purplebrain.adbuddiz.sdk.i.c;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/**
 * Count down timer for elapsing video or audio.
 */
public final class g extends CountDownTimer
{
	private MediaPlayer c;
	private boolean e = false;
	private long d;
	
	boolean f = false;
	public i a;
	
    private g(com.purplebrain.adbuddiz.sdk.d.a_2 callback, MediaPlayer mediaPlayer, long total)
    {
    	// Ticks every 250 ms; total is the timeout in milliseconds, used both as the timer length
    	// and as the countdown reference.
    	super(total, 250);

    	this.d = total;
    	this.b = callback;
    	this.c = mediaPlayer;

    	// Pushes the starting seconds and the false flag to the callback before the first tick
    	// arrives.
    	a(d);
    	b.a(false);
    }
    
    /**
     * Creates a completion timer, or returns null if invalid timeouts
     */
    public static g a(com.purplebrain.adbuddiz.sdk.f.a.a_2 type, com.purplebrain.adbuddiz.sdk.d.a_2 callback, MediaPlayer mediaPlayer, long duration, int minDuration, String... ids)
    {
		if(type.b_3)
    	{
    		com.purplebrain.adbuddiz.sdk.f.b config = com.purplebrain.adbuddiz.sdk.e.i.a().b();
        	Long timeout = a(duration, ids);
        	
        	// No timer when no non-null id string was given or the parsed timeout is shorter than
        	// minDuration.
        	if(timeout == null || timeout < minDuration)
        	{
        		return null;
        	}
        	
        	g timer = new g(callback, mediaPlayer, timeout);
        	
        	// flag the timer only if the timeout is not shorter than the given duration
        	if(timeout >= duration && config.v != null)
        	{
        		timer.f = true;
        	}
        	return timer;
    	}
    	else
    	{
    		Long timeouts = a(duration, ids);
        	if(timeouts == null || timeouts < minDuration)
        	{
        		return null;
        	}
        	return new g(callback, mediaPlayer, timeouts);
    	}
    }
    
    /**
     * Returns the duration parsed from the last non-null string, or null if there is none
     */
    public static Long a(long duration, String... ids)
    {
    	String timeoutString = null;
    	for(String id : ids)
    	{
    		timeoutString = id != null ? id : timeoutString;
    	}
    	return timeoutString != null ? a_2.a(timeoutString,duration).a : null;
    }
    
	private void a(long elapsed)
	{
		// Rounds up to whole seconds, so 1200 ms remaining shows 2 and exactly 1000 ms shows 1.
		b.a(Integer.valueOf((int) Math.ceil(elapsed/1000f)));
	}
	
	public synchronized void a()
	{
		// The flag makes completion run once, even when onTick and onFinish both reach it; the
		// follow-up is posted to the main looper.
		if(!e)
		{
		    e = true;
		    cancel();
			new Handler(Looper.getMainLooper()).post(new h(this));
		}
	}
	
	@Override
	public final void onFinish()
	{
		a();
	}

	@Override
	public final void onTick(long millisFuture)
	{
		try
		{
			// Counts down against the player position rather than wall time, so paused playback
			// holds the count; onFinish still ends it after total wall-clock milliseconds.
			long elapsed = d - c.getCurrentPosition();
			
			if(elapsed <= 0)
			{
				// done
				a();
			}
			else
			{
				a(elapsed);
			}
        }
        catch(Throwable t){}
	}

	com.purplebrain.adbuddiz.sdk.d.a_2 b;
}
