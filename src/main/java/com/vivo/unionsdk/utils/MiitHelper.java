/*
 * Wraps the three ids that DeviceUtils.getDeviceIds reads, in OAID, VAID and AAID order.
 */
package com.vivo.unionsdk.utils;

public class MiitHelper {
    /**
     * An immutable static nested holder. Any field may be null when the provider had no row for
     * that id.
     */
    public static class DeviceIds {
        private final String oaid;
        private final String vaid;
        private final String aaid;

        public DeviceIds(String oaid, String vaid, String aaid) {
            this.oaid = oaid;
            this.vaid = vaid;
            this.aaid = aaid;
        }

        public String getOaid() {
            return this.oaid;
        }

        public String getVaid() {
            return this.vaid;
        }

        public String getAaid() {
            return this.aaid;
        }
    }
}
