package com.garmebex.in.common;

import com.bumptech.glide.load.b.d_2;
import com.bumptech.glide.load.b.j;

public class GlideURL {
          d_2 glideUrl; //glide url carrying the http headers

         /**
          * Built once per instance. getURL always returns this same object.
          */
         public GlideURL(String url) {
                   this.glideUrl = new d_2(url, new j.a_2()
                          .a("Content-Encoding", "gzip")
                          .a());
              }

         public d_2 getURL() {
                   return this.glideUrl;
                }
}
