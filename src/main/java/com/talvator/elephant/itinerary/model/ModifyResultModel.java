package com.talvator.elephant.itinerary.model;

/**
 * Code is the result text, Id the account it is about.
 */
public class ModifyResultModel {
    private String Code;
    private String Id;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
