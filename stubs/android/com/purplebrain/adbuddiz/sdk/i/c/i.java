// Stand-in for a part of the ad SDK: told when a completion timer has completed.
package com.purplebrain.adbuddiz.sdk.i.c;

public interface i {
    void a();
}
