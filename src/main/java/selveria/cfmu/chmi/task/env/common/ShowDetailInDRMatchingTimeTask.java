/*
 * Finds, among the data releases accessible through the application controller, the first major
 * OPS, PREOPS or ARCHIVED release whose AIRAC cycle contains the given validity time, and asks the
 * controller to show the object's detail in it. A null release list is reported as an unsuccessful
 * request and ends with a warning status. When no release matches, an error prompt is shown and
 * the controller is not called.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;

import java.util.List;

/**
 * <b>Intent</b><br>
 * Displays the details of an object in a DR matching the given effectivity time
 */
public class ShowDetailInDRMatchingTimeTask extends AbstractTask<EnvApplicationControllerStub> {

    /**
     * The context is kept to pass on to showDetail; it is the same context given to the
     * superclass.
     */
    private final UsageContext context;
    private final EnvObjectHeader ref;
    /**
     * The validity time must be non-null when doExecute runs, because chooseDr reads it without a
     * check.
     */
    private DateTime time = null;


    /**
     * Creates a new ShowDetailInDRMatchingTimeTask object.
     */
    public ShowDetailInDRMatchingTimeTask(final UsageContext context, final EnvObjectHeader ref,
                                          final DateTime validityTime) {
        super(context, "Show Detail In DRs Matching Time");

        this.context = context;
        this.ref = ref;
        this.time = validityTime;
    }

    protected void doExecute() throws ServiceException {
        // The list comes from the global CHMI controller rather than from the responsible
        // controller.
        List<ChmiDataRelease> allDrs= ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList();

        // The null case is reported twice, as a message through the controller and as a warning
        // status with the text "<name> : request was unsuccessful".
        if(allDrs==null) {
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                                           getName(), null,
                                                                                           getName() +
                                                                                           " request was unsucessful.",
                                                                                           PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : request was unsuccessful");
        } else {
            ChmiDataRelease dr = chooseDr(allDrs);

            if (dr == null) {
                // Unlike the null-list branch, this path sets no status itself.
                this.displayError("Error", "", "Impossible to find a matching data release");
            } else {
                this.getResponsibleController().showDetail(context, dr, ref);
            }
        }
    }

    public boolean canBeForgotten() {
        return true;
    }

    /*
     * Chooses the major OPS, PREOPS or ARCHIVED data release whose AIRAC cycle
     * matches the validity time.
     */
    private ChmiDataRelease chooseDr(List<ChmiDataRelease> dataSetsList) {
        // The time is converted to an AIRAC cycle number, which is then compared with each
        // release's cycle.
        int airacNumber = AiracHelper.getAiracNumber(this.time.getTime());

        // The list order decides ties. For example, with a MAJOR PREOPS release and then a MAJOR
        // OPS release, both in cycle 5, a time in cycle 5 returns the PREOPS one.
        for (ChmiDataRelease current : dataSetsList) {
            // Minor releases, and major releases in any other status, are skipped even when their
            // cycle matches.
            if ((current.getKind() == DataReleaseKind.MAJOR) &&
                    ((current.getMdr().getReleaseStatus() == DataReleaseType.OPS) ||
                    (current.getMdr().getReleaseStatus() == DataReleaseType.PREOPS) ||
                    (current.getMdr().getReleaseStatus() == DataReleaseType.ARCHIVED)) &&
                    (airacNumber == current.getMdr().getReleaseId().getAiracCycleNumber())) {
                return current;
            }
        }

        // A null result makes doExecute show the no-matching-release error.
        return null;
    }
}
