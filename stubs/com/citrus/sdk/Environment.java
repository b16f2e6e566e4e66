// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk;

/** Gateway environment the merchant keys belong to. */
public enum Environment {
    SANDBOX, PRODUCTION
}
