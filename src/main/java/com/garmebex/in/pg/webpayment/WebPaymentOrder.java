/*
 * Holds the parameters of one web payment order as a string-to-string map, which Java
 * serialization can write because HashMap is Serializable. The map is stored by reference and may
 * be null.
 */
package com.garmebex.in.pg.webpayment;

import java.io.Serializable;
import java.util.HashMap;

public class WebPaymentOrder implements Serializable {

    private HashMap<String, String> orderParamsMap = null;

    public WebPaymentOrder(HashMap<String, String> orderParamsMap) {
        this.orderParamsMap = orderParamsMap;

    }

    public HashMap<String, String> getOrderParamsMap() {
        return orderParamsMap;
    }

    public void setOrderParamsMap(HashMap<String, String> orderParamsMap) {
        this.orderParamsMap = orderParamsMap;
    }

}
