/*
 * Runs one service query for each comma-separated piece of the flow id pattern, setting that piece
 * on params.copy() rather than on params. The answers are merged in a HashSet, so a flow matched
 * by several pieces appears once, as judged by its equals and hashCode. The returned order is
 * undefined.
 */
package selveria.cfmu.chmi.task.env.query.fw;

import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class FwQueryTaskHelper 
{

	static FlowHeader[] queryFw(String context, ChmiDataRelease dr, FwQueryParameters params) throws ServiceException
	{
		Set<FlowHeader> results = new HashSet<FlowHeader>();
		for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ","))
		{
			FwQueryParameters tempParams = params.copy();
			tempParams.setIdPattern(idPattern);
			FlowHeader[] res = CuaServiceProvider.queryFw(context, dr.getCuaDataRelease(), tempParams);
			if (res != null)
			{
				for (FlowHeader ref : res)
				{
					results.add(ref);
				}
			}
		}
		// The result is never null. With no matches, or a null answer for every piece, the array
		// is empty.
		return results.toArray(new FlowHeader[results.size()]);
	}
}
