// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.mobile;

/** Kind of card. */
public enum CType {
    CREDIT, DEBIT
}
