package selveria.cfmu.chmi.controller;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The ENV application controller: what the ENV tasks ask of it. Implemented by the caller.
 */
public interface EnvApplicationControllerStub extends ControllerStub {

    /**
     * @return the DMR the user works in, null if none is chosen yet
     */
    DMRSignature getCurrentDmr(UsageContext context);

    /**
     * Lets the user choose a DMR.
     *
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectDmr(UsageContext context, List<DMRSignature> dmrs);

    /**
     * Opens the editor on an object.
     *
     * @param release the data release of the object
     * @param dmrId the DMR the edition works in, null to only view the object
     * @param object the object
     */
    void launchEdition(UsageContext context, ChmiDataRelease release, String dmrId, EnvObjectHeader object);

    /**
     * Opens a screen creating an object in the DMR, filled from another object.
     */
    void launchCreation(UsageContext context, ChmiDataRelease dr, String dmrId, EnvObjectHeader ref, EnvObject obj);

    /**
     * Opens a screen showing an object.
     *
     * @param dr the data release to show it in, null for the current one
     */
    void showDetail(UsageContext context, ChmiDataRelease dr, EnvObjectHeader ref);
}
