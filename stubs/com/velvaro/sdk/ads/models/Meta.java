/*
 * Stand-in for the bundled Veve ads SDK's (com.velvaro.sdk.ads) answer metadata of a Results answer;
 * the app reads none of its fields.
 */
package com.velvaro.sdk.ads.models;

public class Meta {
}
