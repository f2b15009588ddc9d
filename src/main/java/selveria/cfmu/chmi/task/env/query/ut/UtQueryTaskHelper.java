/*
 * Turns one set of UT query parameters into one service query per comma-separated piece of the id
 * pattern and merges the hits into one array. Both UT tasks in this package call it for their
 * first query.
 */
package selveria.cfmu.chmi.task.env.query.ut;

import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class UtQueryTaskHelper {

    /**
     * Each piece runs on a copy of params, so the caller's pattern is left untouched. If the split
     * yields "X" and "Y", two queries run and a unit returned by both is kept once, because the
     * HashSet drops equal entries. The array follows set iteration order, not query order. A null
     * answer from the service adds nothing, and the result is never null, only possibly empty.
     */
    static UnitHeader[] queryUt(final String context, final ChmiDataRelease dr,
                                final UtQueryParameters params) throws ServiceException {
        final Set<UnitHeader> results = new HashSet<UnitHeader>();
        // one query per comma-separated id pattern, then merge
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
            final UtQueryParameters tempParams = params.copy();
            tempParams.setIdPattern(idPattern);
            UnitHeader[] res = CuaServiceProvider.queryUt(context, dr.getCuaDataRelease(), tempParams);
            if (res != null) {
                for (UnitHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        return results.toArray(new UnitHeader[results.size()]);
    }
}
