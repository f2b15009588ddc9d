package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ChmiDataRelease;

/**
 * Decides which data releases the profile of the user gives access to. Implemented by the caller.
 */
public interface AccessManager {

    boolean isAccessible(ChmiDataRelease release);
}
