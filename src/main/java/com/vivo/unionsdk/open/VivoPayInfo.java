/*
 * Immutable order data passed to PayController.pay. ReporterTest expects an empty transNo to be
 * left out of the pay report.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String appId;
    private final String cpOrderNo;
    private final String transNo;

    public VivoPayInfo(String appId, String cpOrderNo, String transNo) {
        this.appId = appId;
        this.cpOrderNo = cpOrderNo;
        this.transNo = transNo;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCpOrderNo() {
        return this.cpOrderNo;
    }

    public String getTransNo() {
        return this.transNo;
    }
}
