/*
 * Text-type chat message whose body starts as an empty string, so getBody returns "" until setBody
 * is called; setBody itself accepts null.
 */
package com.talvator.elephant.itinerary.model.params;

import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.model.base.EMMessageBaseParamsModel;

public class EMTxtMessageParamsModel extends EMMessageBaseParamsModel {

    private String body = "";

    public EMTxtMessageParamsModel() {
        this.setType(EMMessage.Type.TXT);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
