/*
 * Resolves a typed query against the points of a route's complete track and writes the chosen
 * point into one edition table cell. Only track points with a non-blank uid are kept. One
 * remaining point is taken directly; with several, they are filtered by exact business id, and the
 * controller is asked to choose when that stays ambiguous. Subclasses supply the default choice
 * through getStoredValue.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.cua.domain.env.rt.AbstractRouteState;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract public class QueryWithinRouteTask extends AbstractTask<RtEditionControllerStub> {
    /**
     * tableId, row and col only locate the cell that completeEdition fills.
     */
    private final String tableId;
    private final int row;
    private final int col;
    private final String query;
    private final AbstractRouteState state;

    public QueryWithinRouteTask(UsageContext context, ChmiDataRelease dr, String tableId,
                                int row, int col, String query, AbstractRouteState state) {
        super(context, "Query " + query);

        this.tableId = tableId;
        this.row = row;
        this.col = col;
        this.query = query;
        this.state = state;
    }

    public boolean canBeForgotten() {
        return true;
    }

    protected void doExecute() throws ServiceException {
        List<RoutePointRef> routePointList = Arrays.asList(state.getCompleteTrack());
        List<EnvObjectHeader> refs = new ArrayList<>();

        // Points with a null uid, a null inner uid, or an inner uid that is blank after trimming
        // are skipped.
        for (RoutePointRef ref : routePointList) {
            if (ref.getUid() != null && ref.getUid().getUid() != null &&
                    !ref.getUid().getUid().trim().equals(""))
                refs.add(ref.getUid());
        }

        EnvObjectHeader choice = getStoredValue();

        // A single usable point is taken even when its business id differs from the query.
        if (refs.size() == 1) {
            choice = refs.get(0);
        } else if (refs.size() > 1) {
            List<EnvObjectHeader> foundRefs = findPointInRoute(refs);

            // With an asterisk in the query, even one exact match goes to the controller for
            // selection.
            if (query.indexOf("*") == -1 && foundRefs.size() == 1) {
                choice = foundRefs.get(0);
            } else if (foundRefs.size() == 0) {
                // With no exact match, the choice is widened to every usable point.
                choice = getResponsibleController().selectAmongMultipleResults(refs);
            } else {
                choice = getResponsibleController().selectAmongMultipleResults(foundRefs);
            }
        } else {
            // After the error the method still completes the edition, using the stored value.
            displayError("Object does not exist", "",
                    "Object " + query + " does not exist or it is filtered out.");
        }

        getResponsibleController().completeEdition(tableId, row, col, choice);
    }

    private List<EnvObjectHeader> findPointInRoute(List<EnvObjectHeader> refs) {
        List<EnvObjectHeader> foundRefs = new ArrayList<>();

        for (int i = 0; i < refs.size(); i++) {
            // The comparison is exact and case-sensitive against the trimmed query, and an
            // asterisk is matched literally.
            if (EnvObjectHeaderHelper.getBusinessId(refs.get(i)).equals(query.trim()))
                foundRefs.add(refs.get(i));
        }

        return (foundRefs);
    }

    abstract protected EnvObjectHeader getStoredValue();
}
