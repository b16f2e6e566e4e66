/*
 * Carries a single nullable Boolean new-user flag, which stays null until the setter runs.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class NewUserEntity implements Serializable
{
    private Boolean isNewUser;

    public Boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }
}
