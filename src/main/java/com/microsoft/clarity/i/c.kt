/*
 * Declares an empty class with no properties or methods.
 */
package com.microsoft.clarity.i

class c {
}
