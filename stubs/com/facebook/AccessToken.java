// Stand-in for Facebook's AccessToken (com.facebook): the current user's token (set by a login, cleared by a
// logout).
package com.facebook;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final long expiresAt;

    public AccessToken(String token, String userId, Set<String> permissions, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new TreeSet<>(permissions));
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    @Override
    public String toString() {
        // Facebook's AccessToken.toString hides the token unless access-token logging is enabled;
        // this stub always prints it and the user id.
        return "{AccessToken token:" + token + " userId:" + userId + " permissions:" + permissions + "}";
    }
}
