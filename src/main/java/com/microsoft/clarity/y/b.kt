/*
 * Declares an empty class with no properties or methods.
 */
package com.microsoft.clarity.y

class b {
}
