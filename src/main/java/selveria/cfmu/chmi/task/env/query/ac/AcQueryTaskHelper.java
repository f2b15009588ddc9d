/*
 * Shared by the aircraft query tasks: it turns one parameter set into one service call per id
 * pattern and merges the answers into a single array.
 */
package selveria.cfmu.chmi.task.env.query.ac;

import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.ac.AcQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class AcQueryTaskHelper {

    // Runs one query per comma-separated ICAO id pattern and merges the distinct results.
    static AircraftHeader[] queryAc(final String context, final ChmiDataRelease dr,
                                    final AcQueryParameters params) throws ServiceException {
        // The HashSet drops hits returned for more than one pattern, judged by AircraftHeader's
        // equals and hashCode. It also gives the result no fixed order.
        Set<AircraftHeader> results = new HashSet<>();
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIcaoIdPattern(), ",")) {
            // Each pattern is set on the copy made by params.copy(), so setIcaoIdPattern is never
            // called on the caller's params.
            final AcQueryParameters tempParams = params.copy();
            tempParams.setIcaoIdPattern(idPattern);
            AircraftHeader[] res = CuaServiceProvider.queryAc(context, dr.getCuaDataRelease(), tempParams);
            // A null answer counts as no hits for that pattern.
            if (res != null) {
                for (AircraftHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        // Always returns an array, which is empty when nothing matched.
        return results.toArray(new AircraftHeader[results.size()]);
    }
}
