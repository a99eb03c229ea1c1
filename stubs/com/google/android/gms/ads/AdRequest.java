// Stand-in for the ad service's SDK, not to be had here: a request carries nothing and fetches no ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The device id is dropped here, while the SDK's builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
