// Stand-in for Firebase App Indexing (firebase-appindexing, which no registry serves): an entry of the on-device
// index of the app's content.
package com.google.firebase.appindexing;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A page of the app for the on-device index: its name, URL, keywords and score. */
public interface Indexable {

    class Builder {
        private String name;
        private String url;
        private List<String> keywords = Collections.emptyList();
        private int score;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setKeywords(String... keywords) {
            this.keywords = Arrays.asList(keywords.clone());
            return this;
        }

        public Builder setMetadata(Metadata.Builder metadata) {
            this.score = metadata.score;
            return this;
        }

        /** Name and URL are required. */
        public Indexable build() {
            if (name == null || url == null) throw new IllegalStateException("An Indexable needs a name and a URL");
            return new IndexEntry(name, url, keywords, score);
        }
    }

    interface Metadata {
        class Builder {
            int score;

            public Builder setScore(int score) {
                this.score = score;
                return this;
            }
        }
    }
}

final class IndexEntry implements Indexable {
    final String name;
    final String url;
    final List<String> keywords;
    final int score;

    IndexEntry(String name, String url, List<String> keywords, int score) {
        this.name = name;
        this.url = url;
        this.keywords = keywords;
        this.score = score;
    }
}
