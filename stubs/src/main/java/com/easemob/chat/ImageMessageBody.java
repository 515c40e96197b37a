// Stand-in for the Easemob chat SDK (com.easemob.chat): image message body (the app only casts to it).
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
}
