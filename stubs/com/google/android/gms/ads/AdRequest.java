/*
 * Stand-in for the ad service's request. The ad service is not rebuilt here: a request carries
 * nothing, and the stand-in ads fill every request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
