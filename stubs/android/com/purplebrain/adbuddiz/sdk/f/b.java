// Stand-in for a part of the ad SDK: its configuration.
package com.purplebrain.adbuddiz.sdk.f;

public class b {
    /** The largest jump in ms of the player position beyond the expected second taken as normal. */
    public int z = 1000;
    public Integer v;
}
