// Stand-in for the Easemob chat SDK (com.easemob.chat): command message body (an action name, not shown to users).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "cmd:" + action;
    }
}
