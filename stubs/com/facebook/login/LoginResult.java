// Stand-in for Facebook's LoginResult (com.facebook.login): the token and the permissions a login granted.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Unlike Facebook's LoginResult, this stub offers no getters and keeps no denied permissions.
 */
public final class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = Collections.unmodifiableSet(new TreeSet<>(recentlyGrantedPermissions));
    }

    @Override
    public String toString() {
        return "LoginResult(accessToken=" + accessToken + ", recentlyGrantedPermissions="
                + recentlyGrantedPermissions + ")";
    }
}
