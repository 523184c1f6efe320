/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: a network that
 * has no ad to give. No request leaves the device and no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            // The device id is ignored.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
