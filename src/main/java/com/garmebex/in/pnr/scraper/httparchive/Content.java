package com.garmebex.in.pnr.scraper.httparchive;

/**
 * The body of a recorded HTTP response.
 */
public class Content {
}
