/*
 * Turns one set of TV query parameters into several service queries, one for each comma-separated
 * piece of the id pattern, and merges all hits into a single array. Both TV tasks in this package
 * call it for their first query.
 */
package selveria.cfmu.chmi.task.env.query.tv;

import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class TvQueryTaskHelper {

    /**
     * Each piece gets its own copy of params, so the caller's object keeps its full pattern. If
     * the split yields "A*" and "B*", two queries run and a header matched by both appears once,
     * because HashSet drops entries that are equal. The array follows the set's iteration order,
     * not the order of the queries. A null answer from the service adds nothing, and the method
     * returns an array rather than null, which is empty when nothing matched.
     */
    static TrafficVolumeHeader[] queryTv(final String context, final ChmiDataRelease dr,
                                         final TvQueryParameters params) throws ServiceException {
        final Set<TrafficVolumeHeader> results = new HashSet<TrafficVolumeHeader>();
        // one query per comma-separated id pattern, then merge
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
            final TvQueryParameters tempParams = params.copy();
            tempParams.setIdPattern(idPattern);
            TrafficVolumeHeader[] res = CuaServiceProvider.queryTv(context, dr.getCuaDataRelease(), tempParams);
            if (res != null) {
                for (TrafficVolumeHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        return results.toArray(new TrafficVolumeHeader[results.size()]);
    }
}
