// Stand-in for a part of the ad SDK: the instance holding its configuration.
package com.purplebrain.adbuddiz.sdk.e;

public final class i {
    private static final i instance = new i();
    private final com.purplebrain.adbuddiz.sdk.f.b config = new com.purplebrain.adbuddiz.sdk.f.b();

    public static i a() {
        return instance;
    }

    public com.purplebrain.adbuddiz.sdk.f.b b() {
        return config;
    }
}
