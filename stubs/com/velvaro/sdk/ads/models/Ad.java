/*
 * Stand-in for the bundled Veve ads SDK's (com.velvaro.sdk.ads) ad model, one of the ads of a
 * Results answer; the app reads none of its fields.
 */
package com.velvaro.sdk.ads.models;

public class Ad {
}
