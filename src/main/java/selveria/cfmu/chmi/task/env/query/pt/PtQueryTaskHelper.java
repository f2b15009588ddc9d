/*
 * Runs a point query once for each comma-separated identifier pattern. Each run uses a copy of the
 * parameters that holds just that one pattern. The results of all runs are merged into a single
 * duplicate-free array, which is never null.
 */
package selveria.cfmu.chmi.task.env.query.pt;

import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class PtQueryTaskHelper {
  static PointHeader[] queryPt(String context, ChmiDataRelease dr, PtQueryParameters params) throws ServiceException {
    // A HashSet removes points matched by more than one pattern, following PointHeader equality,
    // and it does not keep the service's order.
    Set<PointHeader> results = new HashSet<PointHeader>();
    for(String idPattern : EnvTaskHelper.getSplittedString(params.getBidPattern(), ",")) {
      // The copy leaves the caller's full pattern, such as "A*,B*", unchanged across both queries.
      PtQueryParameters tempParams = params.copy();
      tempParams.setBidPattern(idPattern);
      PointHeader[] res = CuaServiceProvider.queryPt(context, dr.getCuaDataRelease(), tempParams);
      // A null response for one pattern is skipped, and the other patterns still contribute.
      if(res != null) {
        for(PointHeader ref : res) {
          results.add(ref);
        }
      }
    }
    return results.toArray(new PointHeader[results.size()]);
  }
}
