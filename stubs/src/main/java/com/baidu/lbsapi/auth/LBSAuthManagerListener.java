/* Stand-in for the Baidu LBS auth SDK's LBSAuthManagerListener. status 0 means the key was accepted. */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {

    void onAuthResult(int status, String msg);
}
