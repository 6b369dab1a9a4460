package com.ralnono.lbs.common.auth;

import com.ralnono.lbs.common.ISError;
import com.ralnono.lbs.common.auth.entities.ISUser;

/**
 * Receives the outcome of login and logout. Each call reports success with a flag and carries
 * failure details in the error argument.
 */
public interface IAuthListener {

    /**
     * Called when login is done or fails
     *
     * @param iSSuccess True if succeeded, False otherwise
     * @param user      The user who has login
     * @param iSAError  The error if failed
     */
    public void onLoginDone(boolean iSSuccess, ISUser user, ISError iSAError);

    /**
     * Called when logout is done or fails
     *
     * @param iSSuccess True if succeeded, False otherwise
     * @param iSAError  The error if failed
     */
    public void onLogoutDone(boolean iSSuccess, ISError iSAError);

}
