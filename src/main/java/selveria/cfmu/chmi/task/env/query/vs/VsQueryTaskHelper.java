/*
 * Expands a comma-separated business id pattern into one traffic volume set query per pattern and
 * merges the answers into a single array.
 */
package selveria.cfmu.chmi.task.env.query.vs;

import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.HashSet;
import java.util.Set;

public class VsQueryTaskHelper {

    public static TrafficVolumeSetHeader[] queryVs(String context, ChmiDataRelease dr, VsQueryParameters params) throws ServiceException {
        // The set drops duplicate headers, so a header returned by two patterns appears once; this
        // relies on the header's equals and hashCode, and it leaves the array order unspecified.
        Set<TrafficVolumeSetHeader> results = new HashSet<TrafficVolumeSetHeader>();
        
        for (String idPattern : EnvTaskHelper.getSplittedString(params.getBusinessIdPattern(), ",")) {
            // Each pattern runs on a copy, so the caller's params keep their original
            // comma-separated pattern.
            VsQueryParameters tempParams = params.copy();
            tempParams.setBusinessIdPattern(idPattern);
            
            TrafficVolumeSetHeader[] res = CuaServiceProvider.queryVs(context, dr.getCuaDataRelease(), tempParams);
            // A null answer for one pattern is skipped without affecting the other patterns.
            if (res != null) {
                for (TrafficVolumeSetHeader ref : res)
                    results.add(ref);
            }
            
        }
        
        // Returns an empty array, not null, when no pattern matched.
        return results.toArray(new TrafficVolumeSetHeader[results.size()]);
    }
    
}
