/*
 * Wraps a URL in a GlideUrl that adds a gzip Content-Encoding request header for image loads;
 * getURL returns the same instance every time.
 */
package com.garmebex.in.common;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class GlideURL {
          GlideUrl glideUrl; //glide url carrying the http headers

         public GlideURL(String url) {
                   this.glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                          .addHeader("Content-Encoding", "gzip")
                          .build());
              }

         public GlideUrl getURL() {
                   return this.glideUrl;
                }
}
