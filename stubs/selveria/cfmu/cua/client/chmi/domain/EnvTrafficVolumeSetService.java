/* Stand-in for the CUA server (not the real NM code): the traffic volume set service, with its odd method. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.update.vs.TrafficVolumeSetUpdate;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.VsDetailsQueryParameters;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class EnvTrafficVolumeSetService extends EnvObjectService<TrafficVolumeSet, TrafficVolumeSetUpdate, TrafficVolumeSetHeader, VsQueryParameters> {
    EnvTrafficVolumeSetService(ServerState state) {
        super(state, TrafficVolumeSet.class, "VS", TrafficVolumeSetHeader::new, VsQueryParameters::getBusinessIdPattern, null, null);
    }

    /** The stored traffic volumes that the set holds. */
    public MethodResult<EnvObjectHeader[]> enhRetrieve(DataRelease ddr, String uid, VsDetailsQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            TrafficVolumeSet set = find(ddr, uid);
            if (set == null) {
                return MethodResult.failure("Unknown uid " + uid);
            }
            List<TrafficVolumeHeader> result = new ArrayList<TrafficVolumeHeader>();
            for (EnvObjectHeader held : ServerState.headersIn(set)) {
                EnvObject volume = state.find(ddr, held.getUid());
                if (volume instanceof TrafficVolume && !result.contains(state.header(volume))) {
                    result.add((TrafficVolumeHeader) state.header(volume));
                }
            }
            return MethodResult.<EnvObjectHeader[]>success(result.toArray(new TrafficVolumeHeader[0]));
        }
    }
}
