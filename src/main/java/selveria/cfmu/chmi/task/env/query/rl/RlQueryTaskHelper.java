/*
 * Splits a reference-location query's comma-separated id pattern into separate service queries and
 * returns the union of their answers.
 */
package selveria.cfmu.chmi.task.env.query.rl;

import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class RlQueryTaskHelper {

    static ReferenceLocationHeader[] queryRl(String context, ChmiDataRelease dr, RlQueryParameters params) throws ServiceException {
        Set<ReferenceLocationHeader> results = new HashSet<ReferenceLocationHeader>();
        // For example, "R1,R2*" issues two queries. A header returned by both is kept once by the
        // HashSet, and the array order is set order, not query order.
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
            // A copy per pattern keeps the caller's params holding the original comma-separated
            // pattern.
            RlQueryParameters tempParams = params.copy();
            tempParams.setIdPattern(idPattern);
            ReferenceLocationHeader[] res = CuaServiceProvider.queryRl(context, dr.getCuaDataRelease(), tempParams);
            // Null answers are skipped, so the method returns an empty array rather than null.
            if (res != null) {
                for (ReferenceLocationHeader ref : res) {
                    results.add(ref);
                }
            }
        }
        return results.toArray(new ReferenceLocationHeader[results.size()]);
    }
}
