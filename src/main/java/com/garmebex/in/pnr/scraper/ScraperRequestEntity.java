/*
 * Declares an empty class with no fields or methods.
 */
package com.garmebex.in.pnr.scraper;

public class ScraperRequestEntity {
}
