/*
 * Immutable pair of username and password, both set once in the constructor and returned
 * unchanged, with no checks on null or empty values.
 */
package com.melnovex.android.reader.useraccount.useraccount;

/**
 * A user's login name and password.
 */
public class Credentials {
    private final String username;
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
