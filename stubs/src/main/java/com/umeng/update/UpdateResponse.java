// Stand-in for the Umeng update SDK (com.umeng.update): the update check's answer.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
}
