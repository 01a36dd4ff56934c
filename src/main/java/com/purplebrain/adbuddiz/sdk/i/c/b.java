/*
 * Polls a MediaPlayer once a second and computes how much less than one second of playback passed
 * since the previous tick. While the player is playing and that shortfall is above d.z, it calls
 * the callback with true on every such tick. The first tick only records a position, so no check
 * runs before the second.
 */
package com.purplebrain.adbuddiz.sdk.i.c;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.purplebrain.adbuddiz.sdk.i.w;

public final class b extends CountDownTimer
{
	private Integer e;
    public Integer a;
	private com.purplebrain.adbuddiz.sdk.d.a_2 b;
	private MediaPlayer c;
	private com.purplebrain.adbuddiz.sdk.f.b d;
	
	public b(com.purplebrain.adbuddiz.sdk.d.a_2 callback, MediaPlayer player)
	{
		// Integer.MAX_VALUE milliseconds is about 24.8 days, so this runs until cancelled.
		super(Integer.MAX_VALUE, 1000);
		this.b = callback;
		this.c = player;
		this.d = com.purplebrain.adbuddiz.sdk.e.i.a().b();
	}
	
	public final boolean a()
	{
		return e != null && c != null && c.isPlaying() && e > d.z;
	}
	
	@Override
	public final void onFinish(){}

	@Override
	public final void onTick(long illegal)
	{
        try
        {
            if(a != null)
            {
                if(c.isPlaying())
                {
                	// The expected second minus playback progress: a previous position of 5000 and
                	// a current one of 6000 give 0, a stuck 5000 gives 1000.
                	e = Integer.valueOf(a.intValue()+1000-c.getCurrentPosition());
                	if(a())
                	{
                		b.a(true);
                	}
                }
            }
            // Stored on every tick, paused or not, so the next playing tick measures from here.
            a = c.getCurrentPosition();
        }
        catch(Throwable t)
        {
        	w.a("ABVASTStuckMediaPlayerDetector.onTick()", t);
        }
	}
}
