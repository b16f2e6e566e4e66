/*
 * Carries fetched story entities to the stories screens; the list is kept as passed, not copied,
 * so sender and receiver share one list.
 */
package com.garmebex.in.merchandise.Events;

import com.garmebex.in.retrofitentities.ryStories.garmebex.in.retrofitentities.RYStoriesEntity;

import java.util.List;

/** The stories fetched for the stories screens. */
public class StoriesLoadedEvent {

    private final List<RYStoriesEntity> stories;

    public StoriesLoadedEvent(List<RYStoriesEntity> stories) {
        this.stories = stories;
    }

    public List<RYStoriesEntity> getStories() {
        return stories;
    }
}
