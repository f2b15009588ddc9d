/*
 * Runs a restriction query once for each comma-separated id pattern and merges the hits into one
 * array with duplicates removed.
 */
package selveria.cfmu.chmi.task.env.query.rs;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class RsQueryTaskHelper {

    /**
     * Each pattern is queried on a copy of params, so the caller's parameters keep their original
     * id pattern. For example, "A,B" leads to two service calls with patterns "A" and "B". The
     * result array is never null: with no hits, it has length zero.
     */
    static RestrictionHeader[] queryRs(final String context, final ChmiDataRelease dr, final RsQueryParameters params)
            throws ServiceException {
        // A HashSet drops a header that two patterns both match, judged by RestrictionHeader's
        // equals and hashCode, so the output order does not follow the pattern order.
        Set<RestrictionHeader> results = new HashSet<RestrictionHeader>();
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
            RsQueryParameters tempParams = params.copy();
            tempParams.setIdPattern(idPattern);
            RestrictionHeader[] res = CuaServiceProvider.queryRs(context, dr.getCuaDataRelease(), tempParams);
            if (res != null) {
                for (RestrictionHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        return results.toArray(new RestrictionHeader[results.size()]);
    }

}
