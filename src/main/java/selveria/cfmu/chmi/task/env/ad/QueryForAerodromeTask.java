/*
 * Resolves a typed aerodrome identifier into an aerodrome header and returns it to the table cell
 * being edited. doExecute builds query parameters from the controller's current period and either
 * the ICAO or the IATA pattern, then asks the CUA service for matching aerodromes. It picks the
 * single match, the user's choice among several, or the stored value when nothing matches, in
 * which case it also shows an error. A null or empty query clears the cell instead. In every case
 * the task reports success and then calls completeEdition with the table id, row and column given
 * at construction.
 */
package selveria.cfmu.chmi.task.env.ad;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.util.ArrayList;
import java.util.List;

public class QueryForAerodromeTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate,
        S extends EnvObjectState> extends AbstractTask<EnvObjectEditionControllerStub<R, O, L, S>> {

    private final ChmiDataRelease dr;

    /**
     * Cell coordinates passed back unchanged to completeEdition, so the controller knows which
     * cell receives the chosen header.
     */
    private final String tableId;
    private final int row;
    private final int col;

    private final String query;
    /**
     * Selects which identifier pattern in the query parameters receives the query text; the other
     * pattern stays unset.
     */
    private final boolean queryAsIcao;

    public QueryForAerodromeTask(final UsageContext context, final ChmiDataRelease dr, final String tableId,
                             final int row, final int col, final String query, final boolean queryAsIcao) {
        super(context, "Query " + query);

        this.dr = dr;
        this.tableId = tableId;
        this.row = row;
        this.col = col;
        this.query = query;
        this.queryAsIcao = queryAsIcao;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @SuppressWarnings("squid:S3776")
    @Override
    protected void doExecute() throws ServiceException {
        final AdQueryParameters adParams = new AdQueryParameters();
        adParams.setReferencePeriod(getResponsibleController().getCurrentPeriod());
        if(queryAsIcao) {
            adParams.setIcaoIdPattern(query);
        }
        else {
            adParams.setIataIdPattern(query);
        }
        // The lookup runs before the empty-query check, so it happens even when its result is
        // later discarded.
        final AerodromeHeader[] results = CuaServiceProvider.queryAd(getContextualString(), dr.getCuaDataRelease(), adParams);
        final List<EnvObjectHeader> refs = new ArrayList<>();

        // Value kept when no aerodrome matches; it comes from getStoredValue, which subclasses can
        // override and which returns null here.
        EnvObjectHeader choice = getStoredValue();

        if(query != null && !query.equals("")) {
            for(final AerodromeHeader res : results) {
                final BasicEnvObjectHeader ref = new BasicEnvObjectHeader();
                ref.setType(EnvObjectType.AERODROME);
                ref.setBusinessId(EnvObjectHeaderHelper.getBusinessId(res));
                ref.setUid(res.getUid());
                refs.add(res);
            }

            // Example: two matches go to selectAmongMultipleResults, which returns the user's
            // pick; zero matches leave choice at the stored value and show an error.
            if(refs.size() == 1) {
                choice = refs.get(0);
            }
            else if(refs.size() > 1) {
                choice = getResponsibleController().selectAmongMultipleResults(refs);
            }
            else {
                displayError("Object does not exist", "", "Object " + query + " does not exist or it is filtered out.");
            }
        }
        // erase content
        else {
            choice = null;
        }

        // Success is set even after the not-found error, so that path still completes the edition
        // with the stored value.
        setStatusFinishedSuccess("");
        getResponsibleController().completeEdition(tableId, row, col, choice);
    }

    /**
     * Hook for subclasses to supply the value kept when the query finds nothing; here it returns
     * null, so the cell ends up empty.
     */
    protected EnvObjectHeader getStoredValue() {
        return null;
    }
}
