// Stand-in for the UNAD (Adgo) ad SDK, a private SDK that no registry serves.
package com.unad.sdk.dto;

/**
 * Why an ad request failed.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
