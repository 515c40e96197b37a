/*
 * A read-only version reply: three exposed strings that Gson fills by reflection, since the class
 * has getters but no setters or constructor.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

public class VersionModel {
    @Expose
    private String VerCode;
    @Expose
    private String VerDescription;
    @Expose
    private String ApkPath;

    public String getVerCode() {
        return VerCode;
    }

    public String getVerDescription() {
        return VerDescription;
    }

    public String getApkPath() {
        return ApkPath;
    }
}
