/*
 * A plain holder of three strings, username, nick and header, with no validation and null
 * defaults. equals is not overridden, so two contacts compare equal only when they are the same
 * object.
 */
package com.talvator.elephant.itinerary.model.domain;

/**
 * A chat contact.
 */
public class User {
    private String username;
    private String nick;
    private String header;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
