// Stand-in for the Easemob chat SDK (com.easemob.chat): base of the message bodies.
// toString() is "kind:content"; the app shows the part after the first ':'.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
