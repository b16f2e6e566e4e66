// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

/** Answer of a wallet link request: how the user must sign in, and the message to show. */
public class LinkUserExtendedResponse {
    private final String linkUserSignInType;
    private final String linkUserMessage;

    public LinkUserExtendedResponse(String linkUserSignInType, String linkUserMessage) {
        this.linkUserSignInType = linkUserSignInType;
        this.linkUserMessage = linkUserMessage;
    }

    public String getLinkUserSignInType() {
        return linkUserSignInType;
    }

    public String getLinkUserMessage() {
        return linkUserMessage;
    }
}
