/*
 * Turns one restriction-group query with a comma-separated id pattern into one service query per
 * pattern, and merges the answers without duplicates.
 */
package selveria.cfmu.chmi.task.env.query.rg;

import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class RgQueryTaskHelper {
    
    static RestrictionGroupHeader[] queryRg(String context, ChmiDataRelease dr, RgQueryParameters params) throws ServiceException {
        Set<RestrictionGroupHeader> results = new HashSet<RestrictionGroupHeader>();
        // For example, "A*,B*" runs two queries. A header matched by both is kept once by the
        // HashSet, and the returned array follows set order, not query order. Null answers are
        // skipped, so the result is an empty array rather than null.
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
            // Each query uses a copy, so the caller's params keep the full comma-separated
            // pattern.
            RgQueryParameters tempParams = params.copy();
            tempParams.setIdPattern(idPattern);
            RestrictionGroupHeader[] res = CuaServiceProvider.queryRg(context, dr.getCuaDataRelease(), tempParams);
            if (res != null) {
                for (RestrictionGroupHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        return results.toArray(new RestrictionGroupHeader[results.size()]);
    }
}
