/*
 * Runs one service query for each comma-separated piece of the id pattern, setting that piece on
 * params.copy() rather than on params. The answers are merged in a HashSet, so a set matched by
 * several pieces, for example "A*,AB*", appears once, as judged by its equals and hashCode. The
 * returned array has no defined order.
 */
package selveria.cfmu.chmi.task.env.query.az;

import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.az.AzQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class AzQueryTaskHelper 
{

	static AerodromeSetHeader[] queryAz(String context, ChmiDataRelease dr, AzQueryParameters params) throws ServiceException
	{
		Set<AerodromeSetHeader> results = new HashSet<AerodromeSetHeader>();
		for (String idPattern : EnvTaskHelper.getSplittedString(params.getIdPattern(), ","))
		{
			AzQueryParameters tempParams = params.copy();
			tempParams.setIdPattern(idPattern);
			AerodromeSetHeader[] res = CuaServiceProvider.queryAz(context, dr.getCuaDataRelease(), tempParams);
			if (res != null)
			{
				for (AerodromeSetHeader ref : res)
				{
					results.add(ref);
				}
			}
		}
		// The result is never null. With no matches, or a null answer for every piece, it is an
		// empty array.
		return results.toArray(new AerodromeSetHeader[results.size()]);
	}
}
