// Stand-in for the Facebook SDK's AccessToken: the token the sign-in screen gave, with the account
// (name, email) it belongs to.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    final String name;
    final String email;

    public AccessToken(String token, String name, String email) {
        this.token = token;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
