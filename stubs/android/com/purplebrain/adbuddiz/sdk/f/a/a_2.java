// Stand-in for a part of the ad SDK: an ad type.
package com.purplebrain.adbuddiz.sdk.f.a;

public class a_2 {
    public boolean b_3;
}
