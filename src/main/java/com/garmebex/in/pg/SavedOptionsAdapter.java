/*
 * Declares an empty, package-private final class with no members.
 */
package com.garmebex.in.pg;

final class SavedOptionsAdapter {
}
