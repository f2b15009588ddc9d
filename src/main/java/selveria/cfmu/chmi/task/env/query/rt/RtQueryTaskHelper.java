/*
 * Runs route queries against the CUA data release for the query tasks in this package and merges
 * the answers without duplicates. A business id pattern is split on commas by getSplittedString,
 * and one query runs per piece, each on a copy of the parameters. Without a pattern, a single
 * query runs and its headers also pass through removeOmonyms.
 */
package selveria.cfmu.chmi.task.env.query.rt;

import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RtQueryTaskHelper {
	
	static RouteHeader[] queryRt(String context,
									ChmiDataRelease dr, RtQueryParameters params)
			throws ServiceException {

		// A HashSet drops headers that are equal under equals and hashCode, so the returned array
		// has no defined order.
		Set<RouteHeader> results = new HashSet<RouteHeader>();
		if (params.getBusinessIdPattern() != null) {
			for (String idPattern : EnvTaskHelper.getSplittedString(params.getBusinessIdPattern(), ",")) {
				// Copying leaves the caller's parameters unchanged while each piece replaces the
				// pattern.
				RtQueryParameters tempParams = params.copy();
				tempParams.setBusinessIdPattern(idPattern);
				RouteHeader[] res = CuaServiceProvider.queryRt(context, dr.getCuaDataRelease(), tempParams);
				if (res != null) for (RouteHeader ref : res) results.add(ref);
			}
			return results
					.toArray(new RouteHeader[results.size()]);
		} else {
			RouteHeader[] res = CuaServiceProvider.queryRt(context, dr.getCuaDataRelease(), params);
			if (res != null) for (RouteHeader ref : res) {
                                results.add(ref);
			}
                        return removeOmonyms(results
			       			.toArray(new RouteHeader[results.size()]));

		}
	}

        /** Removes every entry equal to an earlier one, keeping the first occurrence. */
        static RouteHeader[] removeOmonyms(RouteHeader[] originals) {
            List<RouteHeader> originalList = new ArrayList<RouteHeader>();
            for (int i=0; i<originals.length; i++) originalList.add(originals[i]);
            List<Integer> toRemove = new ArrayList<Integer>();
            boolean authorize = true;
            // The authorize flag records index i at most once, however many earlier entries match
            // it; for [A, B, A, A] this gives indices 2 and 3.
            for (int i=0; i<originalList.size(); i++) {
                authorize = true;
                for (int j=0; j<i; j++) {
                    if (originalList.get(i).equals(originalList.get(j))) {
                        if (authorize) {
                            toRemove.add(new Integer(i));
                            authorize = false;
                        }
                    }
                }
            }
            // Removal runs from the highest index down so that earlier indices stay valid. Going
            // upward on [A, B, A, A], removing 2 first would leave three entries, and removing 3
            // would then throw. intValue selects the remove-by-index overload rather than removal
            // by object.
            for (int i=toRemove.size(); i>0; i--) {
                originalList.remove(toRemove.get(i-1).intValue());
            }
            RouteHeader[] res = new RouteHeader[originalList.size()];
            for (int i=0; i<originalList.size(); i++) res[i] = originalList.get(i);
            return res;
        }

}
