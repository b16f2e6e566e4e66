package com.garmebex.in.interfaces;

/**
 * Told by the profile cards when the user changes something, so the screen knows to save.
 */
public interface EditProfileInterface {

    void setProfileEdited(boolean edited);
}
