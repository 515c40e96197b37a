/*
 * Command-type chat message whose action is the string form of the EMMessageType given to the
 * constructor.
 */
package com.talvator.elephant.itinerary.model.params;

import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.model.base.EMMessageBaseParamsModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;

public class EMCmdMessageParamsModel extends EMMessageBaseParamsModel {
    private EMMessageType messageType;

    public EMCmdMessageParamsModel(EMMessageType action) {
        this.setType(EMMessage.Type.CMD);

        messageType = action;
    }

    public String getAction() {
        // Throws NullPointerException if the constructor was given null.
        return messageType.toString();
    }
}
