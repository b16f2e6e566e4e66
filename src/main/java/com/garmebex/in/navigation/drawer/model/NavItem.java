package com.garmebex.in.navigation.drawer.model;

/**
 * One entry of the navigation drawer lists that NavDrawerConfiguration holds per language. No
 * screen reads an entry's fields yet.
 */
public class NavItem {
}
