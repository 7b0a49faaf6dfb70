/*
 * Stand-in for the LinkedIn Mobile SDK's Scope (the SDK is not served, and LinkedIn sign-in is a
 * service that can't be had here): the permissions a sign-in asks for. The stand-in grants all.
 */
package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile", "Your basic profile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress", "Your email address");
    public static final LIPermission W_SHARE = new LIPermission("w_share", "Share on your behalf");

    private final List<LIPermission> permissions;

    private Scope(List<LIPermission> permissions) {
        this.permissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(Collections.unmodifiableList(Arrays.asList(permissions)));
    }

    /** The permission names separated by spaces. */
    public String createScope() {
        StringBuilder sb = new StringBuilder();
        for (LIPermission p : permissions) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p.getName());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return createScope();
    }

    public static class LIPermission {
        private final String name;
        private final String description;

        public LIPermission(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
