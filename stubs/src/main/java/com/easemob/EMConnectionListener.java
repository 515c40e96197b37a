// Stand-in for the Easemob chat SDK (com.easemob): chat connection state listener.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /** error -1014: the account signed in elsewhere. */
    void onDisconnected(int error);
}
