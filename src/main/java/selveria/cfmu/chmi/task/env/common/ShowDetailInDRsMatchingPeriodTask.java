/*
 * Shows one object's detail in each accessible major data release whose four-week window overlaps
 * a given period. doExecute fetches the accessible release list from the shared controller.
 * chooseDrs filters that list by kind, status and date overlap. The responsible controller's
 * showDetail is then called once per match, with the stored context and object header. A null list
 * or an empty match set ends the task with a message instead.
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
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailInDRsMatchingPeriodTask extends AbstractTask<EnvApplicationControllerStub> {

    private final UsageContext context;
    private final EnvObjectHeader ref;
    /**
     * Read by chooseDrs for its start and end, so it must be non-null by the time the task
     * executes.
     */
    private Period period = null;

    public ShowDetailInDRsMatchingPeriodTask(final UsageContext context, final EnvObjectHeader ref, final Period period) {
        super(context, "Show Detail In DRs Matching Period");
        this.context = context;
        this.ref = ref;
        this.period = period;
    }

    @Override
    protected void doExecute() throws ServiceException {

        List<ChmiDataRelease> allDrs = ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList();

        // A null list counts as a failed request: the user gets an error prompt, and the task
        // finishes with a warning status rather than an error status.
        if (allDrs == null) {
            getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                    getName() + " request was unsucessful.", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : " + "request was unsuccessful");
        } else {
            ChmiDataRelease[] drs = chooseDrs(allDrs);
            // When no release survives the filter, displayError reports it and no detail is shown.
            if (drs.length == 0) {
                displayError("Error", "", "Impossible to find matching data releases");
            } else {
                // Releases are shown in the same order as the controller's list, because chooseDrs
                // keeps input order.
                for (final ChmiDataRelease dr : drs) {
                    this.getResponsibleController().showDetail(this.context, dr, this.ref);
                }
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

/**
 * Keeps only MAJOR releases whose MDR status is OPS, PREOPS or ARCHIVED and whose 28-day window
 * overlaps the period. Other kinds and statuses are skipped before any date is read.
 */
private ChmiDataRelease[] chooseDrs(final List<ChmiDataRelease> dataSetsList) {
    final List<ChmiDataRelease> chosenDrs = new ArrayList<ChmiDataRelease>();
    for (final ChmiDataRelease current : dataSetsList) {
        if ((current.getKind() == DataReleaseKind.MAJOR)
                && ((current.getMdr().getReleaseStatus() == DataReleaseType.OPS)
                        || (current.getMdr().getReleaseStatus() == DataReleaseType.PREOPS) || (current
                        .getMdr().getReleaseStatus() == DataReleaseType.ARCHIVED))) {

            final long currentStart = current.getMdr().getReleaseId().getReleaseDate().getTime();

            // The window ends 86400 * 7 * 4 * 1000 ms, which is 28 days or 2,419,200,000 ms, after
            // the release date.
            final long currentEnd = current.getMdr().getReleaseId().getReleaseDate().getTime() + (86400L * 7 * 4 * 1000);

            // Overlap holds if the period covers the whole window, or if its start or its end
            // falls inside it, with inclusive bounds. Example: a release dated day 0 has the
            // window day 0 to day 28. A period from day -5 to day 3 matches by its end, and one
            // from day 20 to day 40 matches by its start. One from day 29 to day 40 does not
            // match.
            if ((this.period.getStart().getTime() <= currentStart && this.period.getEnd().getTime() >= currentEnd)
                    || (this.period.getStart().getTime() >= currentStart && this.period.getStart().getTime() <= currentEnd)
                    || (this.period.getEnd().getTime() >= currentStart && this.period.getEnd().getTime() <= currentEnd)) {

                chosenDrs.add(current);
            }
        }
    }
    return chosenDrs.toArray(new ChmiDataRelease[chosenDrs.size()]);
}
}
