// Stand-in for the Umeng update SDK (com.umeng.update): status codes of the update check.
package com.umeng.update;

public class UpdateStatus {
    public static final int No = 1;
}
