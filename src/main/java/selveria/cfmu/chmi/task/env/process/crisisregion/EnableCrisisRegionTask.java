/*
 * Enables a crisis region by opening a minor data release, setting the airblock (when present) to
 * externally validated and the restriction to enabled, then committing. doExecute guards and
 * reports, enableCrisisRegion orders the work and undoes it on failure, and enableAB and enableRS
 * each add their object to the selected DMR and then submit an update to the minor release. The
 * updating header fields are shared state between these steps: they record which objects reached
 * the DMR so the failure path removes exactly those. The two static checks turn service replies
 * into exceptions, so every failure reaches the single rollback path.
 */
package selveria.cfmu.chmi.task.env.process.crisisregion;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.env.process.crisisregion.CrisisRegionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.AirblockStatus;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;
import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rs.HSRestriction;
import selveria.cfmu.cua.domain.env.update.AirblockStatusUpdate;
import selveria.cfmu.cua.domain.env.update.ab.AirblockStateUpdate;
import selveria.cfmu.cua.domain.env.update.ab.AirblockUpdate;
import selveria.cfmu.cua.domain.env.update.rs.HSRestrictionStateUpdate;
import selveria.cfmu.cua.domain.env.update.rs.HSRestrictionUpdate;

public class EnableCrisisRegionTask extends AbstractTask<CrisisRegionControllerStub> {
    private ChmiDataRelease release;
    private DMRSignature selectedDMR;
    private CrisisRegionResult result;
    /**
     * Set only after the object was successfully added to the DMR; null means there is nothing to
     * remove from the DMR on failure.
     */
    private AirblockHeader updatingAirblockHeader;
    private RestrictionHeader updatingRestrictionHeader;


    public EnableCrisisRegionTask(UsageContext context, ChmiDataRelease release, DMRSignature selectedDMR, CrisisRegionResult result) {
        super(context, "Enable Crisis Region");
        this.release = release;
        this.selectedDMR = selectedDMR;
        this.result = result;
    }

    protected void doExecute() throws ServiceException {

        // A release that already has a minor data release id is refused and the task ends
        // cancelled rather than in error.
        if (release.getMinorDRId() != null) {
            displayError("Change Data Release", "A Minor Data Release is already present", "Please commit or rollback the Minor Data Release");
            setStatusCancelled(null);
            return;
        }

        try {
            enableCrisisRegion(release.getCuaDataRelease(), selectedDMR, result);
            setStatusFinishedSuccess(null);
        } catch (Exception ese) {
            displayError("Enable Crisis Region", "Could not enable Crisis Region", ese.getMessage());
            setStatusFinishedError("Could not enable Crisis Region");
        }
    }


    public boolean canBeForgotten() {
        return false;
    }

    private void enableCrisisRegion(DataRelease release, DMRSignature selectedDMR, CrisisRegionResult result) throws Exception {

        // The minor release is created outside the try block, so if creation throws there is
        // nothing to roll back. Retrievals read the base release, while updates are written to
        // this minor release.
        DataRelease miDR = ProcessCuaServiceProvider.createMiDR(getContextualString(), release.getKind(), release, selectedDMR.getData().getId());
        try {
            // The airblock is handled before the restriction; if it fails, the restriction is
            // never added to the DMR.
            enableAB(release, miDR, selectedDMR, result);
            enableRS(release, miDR, selectedDMR, result);

            // Any commit errors throw here and are handled by the same rollback as a failed
            // update.
            ValidationReport miDRReport = ProcessCuaServiceProvider.commitMiDR(getContextualString(), release.getKind(), miDR);
            checkValidationReport(miDRReport);
        } catch (Exception e) {
            if (miDR != null) {
                ProcessCuaServiceProvider.rollbackMiDR(getContextualString(), release.getKind(), miDR);
            }
            // Removal runs against the base release, matching where addObjectToDMR added the
            // object.
            if (updatingAirblockHeader != null) {
                CuaServiceProvider.removeObjectFromDMR(getContextualString(), release, updatingAirblockHeader);
            }
            if (updatingRestrictionHeader != null) {
                CuaServiceProvider.removeObjectFromDMR(getContextualString(), release, updatingRestrictionHeader);
            }
            // Rethrown so doExecute marks the task as finished in error.
            throw e;
        }
    }

    private void enableAB(DataRelease release, DataRelease miDR, DMRSignature selectedDMR, CrisisRegionResult result) throws Exception {
        if (result.getAirblockHeader() == null) {
            return;
        }

        Airblock ab = (Airblock) CuaServiceProvider.retrieve(getContextualString(), release, result.getAirblockHeader());
        AirblockStateUpdate abStateUpd = new AirblockStateUpdate();
        // Only the first state's period is used; an airblock with no states throws
        // ArrayIndexOutOfBoundsException, which triggers the rollback.
        abStateUpd.setPeriod(ab.getStates()[0].getPeriod());
        AirblockStatusUpdate status = new AirblockStatusUpdate();
        status.setValue(AirblockStatus.EXTERNALLY_VALIDATED);
        abStateUpd.setStatus(status);

        AirblockUpdate abUpdate = new AirblockUpdate();
        abUpdate.setBid(ab.getBid());
        abUpdate.setUid(ab.getUid());
        abUpdate.setStates(new AirblockStateUpdate[]{abStateUpd});

        // The object is put into the DMR before the update; if this fails, the header is not yet
        // recorded, so nothing is removed from the DMR.
        BooleanStatus addToDMRStatus = CuaServiceProvider.addObjectToDMR(getContextualString(), release, selectedDMR.getData().getId(), result.getAirblockHeader());
        checkBooleanStatus(addToDMRStatus);

        // Recorded before the update so that a rejected update still removes the object from the
        // DMR.
        updatingAirblockHeader = result.getAirblockHeader();

        ValidationReport abReport = CuaServiceProvider.update(getContextualString(), miDR, abUpdate);
        checkValidationReport(abReport);
    }

    private void enableRS(DataRelease release, DataRelease miDR, DMRSignature selectedDMR, CrisisRegionResult result) throws Exception {
        // No null check, because CrisisRegionResult always carries a restriction header.
        HSRestriction rs = (HSRestriction) CuaServiceProvider.retrieve(getContextualString(), release, result.getRestrictionHeader());
        HSRestrictionStateUpdate stateUpdate = new HSRestrictionStateUpdate();
        stateUpdate.setPeriod(rs.getStates()[0].getPeriod());
        stateUpdate.setEnabled(RestrictionEnabledType.ENABLED_TRUE);

        HSRestrictionUpdate rsUpdate = new HSRestrictionUpdate();
        rsUpdate.setBid(rs.getBid());
        rsUpdate.setUid(rs.getUid());
        rsUpdate.setStates(new HSRestrictionStateUpdate[]{stateUpdate});

        BooleanStatus addToDMRStatus = CuaServiceProvider.addObjectToDMR(getContextualString(), release, selectedDMR.getData().getId(), result.getRestrictionHeader());
        checkBooleanStatus(addToDMRStatus);

        updatingRestrictionHeader = result.getRestrictionHeader();

        ValidationReport rsReport = CuaServiceProvider.update(getContextualString(), miDR, rsUpdate);
        checkValidationReport(rsReport);
    }

    /**
     * A null errors array is treated as failure and an empty one as success. For two errors the
     * message is "Enabling failed due to the following validation errors:" followed by one "code:
     * message" line per error.
     */
    private static void checkValidationReport(ValidationReport result) throws Exception {
        if (result.getErrors() == null) {
            throw new Exception("Enabling failed for an unknown reason");
        } else if (result.getErrors().length == 0) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("Enabling failed due to the following validation error");
        buffer.append((result.getErrors().length > 1) ? "s:\n" : ":\n");
        for (ValidationReportItem valError : result.getErrors()) {
            buffer.append(valError.getErrorCode());
            buffer.append(": ");
            buffer.append(valError.getErrorMessage());
            buffer.append("\n");
        }

        throw new Exception(buffer.toString());
    }

    private static void checkBooleanStatus(BooleanStatus status) throws Exception {
        // A missing status and a false status both produce the same generic failure.
        if (status == null || status.getStatus() == false) {
            throw new Exception("Enabling failed for an unknown reason");
        }
    }
}
