/*
 * Gathers the airspaces that match a possibly comma-separated id pattern by running one query for
 * each pattern piece and merging the answers.
 */
package selveria.cfmu.chmi.task.env.query.as;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class AsQueryTaskHelper {
	
	static AirspaceHeader[] queryAs(String context, ChmiDataRelease dr, AsQueryParameters params) throws ServiceException {
		// The set keeps a header only once even if several pieces return it, as judged by
		// AirspaceHeader equality; result order is not kept.
		Set<AirspaceHeader> results = new HashSet<AirspaceHeader>();
		for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ",")) {
			// Each piece gets its own copy, so the caller's parameters keep their original
			// pattern.
			AsQueryParameters tempParams = params.copy();
			tempParams.setIdPattern(idPattern);
			AirspaceHeader[] res = CuaServiceProvider.queryAs(context, dr.getCuaDataRelease(), tempParams);
			// A null answer for one piece is skipped, so the returned array can be empty but is
			// not null.
			if (res != null) {
				for (AirspaceHeader ref : res) {
					results.add(ref);
				}
			}
		}
		return results.toArray(new AirspaceHeader[results.size()]);
	}

}
