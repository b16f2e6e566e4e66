// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

/** Answer of an SDK call: exactly one of the two methods is called. */
public interface Callback<T> {
    void success(T t);

    void error(CitrusError error);
}
