package selveria.cfmu.chmi.controller.env;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.util.List;

/**
 * The controller of a screen editing one env object: what the edition tasks ask of it. Implemented by
 * the caller.
 *
 * @param <R> the header type of the object
 * @param <O> the object type
 * @param <L> the update type of the object
 * @param <S> the state type of the object
 */
public interface EnvObjectEditionControllerStub<R extends EnvObjectHeader, O extends EnvObject,
        L extends EnvObjectUpdate, S extends EnvObjectState> extends ControllerStub {

    /**
     * Reloads the object from the server and shows it read-only.
     */
    void loadAndDisplayObject(ChmiDataRelease dr, R ref);

    /**
     * Shows the object read-only.
     */
    void displayObject(ChmiDataRelease dr, O object);

    /**
     * Shows the object for editing, locked in the DMR.
     */
    void editObject(ChmiDataRelease dr, String dmrId, O object);

    /**
     * Shows a validation report whose errors stopped the work.
     */
    void handleValidationReport(ValidationReport report);

    /**
     * Tells the outcome of the work that had to precede the closing of the screen.
     */
    void notifyShutdownStatus(ProcedureStatus status);

    /**
     * Tells the outcome of the work that had to precede a change of data release.
     */
    void notifyDRChangePreparationStatus(ProcedureStatus status);

    void creationCompleted();

    void deletionCompleted();

    void saveSucceeded();

    /**
     * Tells that a new NAT track was saved.
     */
    void otsCreationCompleted();

    void lockFailed();

    void unlockSucceeded();

    /**
     * Removes the object from the map.
     */
    void unplot();

    /**
     * Shows the versions of the object.
     */
    void showHistoryCheckpoints(VersionInfo[] versions);

    /**
     * Shows one version of the object, in an archived copy of the data release.
     *
     * @param time the time the version was retrieved
     */
    void showHistoryCheckpoint(VersionInfo version, ChmiDataRelease archivedDr, EnvObject object, DateTime time);

    /**
     * Highlights, or stops highlighting, the form element a validation error is about.
     */
    void highlight(ValidationContext context, boolean on);

    /**
     * @return the period the screen shows
     */
    Period getCurrentPeriod();

    /**
     * Lets the user choose one object.
     *
     * @return the chosen object, null if the user cancelled
     */
    EnvObjectHeader selectAmongMultipleResults(List<EnvObjectHeader> results);

    /**
     * Fills a table cell (or the field of the model) with the chosen object.
     *
     * @param choice the object, null to empty the cell
     */
    void completeEdition(String tableId, int row, int col, EnvObjectHeader choice);
}
