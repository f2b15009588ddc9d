/*
 * Shared by the aerodrome query tasks: it turns one parameter set into one service call per id
 * pattern and merges the answers into a single array.
 */
package selveria.cfmu.chmi.task.env.query.ad;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class AdQueryTaskHelper {

    // Runs one query per comma-separated ICAO id pattern and merges the distinct results.
    static AerodromeHeader[] queryAd(final String context, final ChmiDataRelease dr, final AdQueryParameters params)
            throws ServiceException {
        // The HashSet drops hits returned for more than one pattern, judged by AerodromeHeader's
        // equals and hashCode. It also gives the result no fixed order.
        Set<AerodromeHeader> results = new HashSet<>();
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIcaoIdPattern(), ",")) {
            // Each pattern is set on the copy made by params.copy(), so setIcaoIdPattern is never
            // called on the caller's params.
            final AdQueryParameters tempParams = params.copy();
            tempParams.setIcaoIdPattern(idPattern);
            AerodromeHeader[] res = CuaServiceProvider.queryAd(context, dr.getCuaDataRelease(), tempParams);
            // A null answer counts as no hits for that pattern.
            if (res != null) {
                for (AerodromeHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        // Always returns an array, which is empty when nothing matched.
        return results.toArray(new AerodromeHeader[results.size()]);
    }
}
