// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no network, ads are plain views.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
