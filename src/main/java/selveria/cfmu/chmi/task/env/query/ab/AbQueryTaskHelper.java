/*
 * Holds the airblock query shared by the criteria and where-used tasks in this package.
 */
package selveria.cfmu.chmi.task.env.query.ab;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class AbQueryTaskHelper {
	
	/** Helper function that runs one query per comma-separated id pattern and merges the results (removing duplicates) */
	static AirblockHeader[] queryAb(final String context, final ChmiDataRelease dr, final AbQueryParameters params) throws ServiceException {
		// A HashSet drops airblocks matched by more than one pattern, based on AirblockHeader
		// equality. It also leaves the order of the returned array unspecified.
		final Set<AirblockHeader> results = new HashSet<AirblockHeader>();
		for (String idPattern : EnvTaskHelper.getSplittedString(params.getBidPattern(), ",")) {
			// Each pattern is set on a copy of params, not on params itself, so the other query
			// settings are reused for every pattern.
			final AbQueryParameters tempParams = params.copy();
			tempParams.setBidPattern(idPattern);
			final AirblockHeader[] res = CuaServiceProvider.queryAb(context, dr.getCuaDataRelease(), tempParams);
			if (res != null) {
				for (AirblockHeader ref : res) {
					results.add(ref);
				}
			}
		}

		// The result is never null: when nothing matches, it is an empty array.
		return results.toArray(new AirblockHeader[results.size()]);
	}
	
}
