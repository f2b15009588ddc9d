package selveria.cfmu.chmi.controller.env.process.crisisregion;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The crisis region form, which closes a region for a crisis and enables it later. Implemented by the caller.
 */
public interface CrisisRegionControllerStub extends ControllerStub {

    /**
     * Lets the user choose the DMR the crisis region is made for.
     *
     * @param context the usage context
     * @param dmrs the open DMRs
     * @param cancelAllowed whether the user may choose none
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectMajorDataRelease(UsageContext context, List<DMRSignature> dmrs, boolean cancelAllowed);

    /**
     * @param entities the headers of the objects that closing the region created
     */
    void setCloseCrisisRegionEntities(EnvObjectHeader[] entities);

    /**
     * Pre-fills the form with the ids that the server proposes.
     *
     * @param airblockId the airblock id
     * @param airspaceId the airspace id
     * @param restrictionId the restriction id
     * @param referenceLocationId the reference location id
     * @param trafficVolumeId the traffic volume id
     */
    void setCloseCrisisDefaultNames(String airblockId, String airspaceId, String restrictionId, String referenceLocationId,
            String trafficVolumeId);
}
