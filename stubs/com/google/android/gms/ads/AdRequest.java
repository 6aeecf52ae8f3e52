// Stand-in for the Google Mobile Ads SDK's AdRequest (ads are a service not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
