package com.garmebex.in.pnr.scraper.httparchive;

/**
 * One cookie of a recorded HTTP response.
 */
public class Cookies {
}
