// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

/** What the user types to finish linking a wallet account. */
public enum LinkUserPasswordType {
    Otp
}
