/* Stand-in for the CUA client library (not the real NM code): what every env object service answers. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.process.DataRelease;

public interface EnvService {
    MethodResult<VersionInfo[]> versionSummary(DataRelease ddr, String uid, ClientContext ctx);

    MethodResult<EnvObject> retrieveVersion(DataRelease ddr, String uid, long cpId, String versionId, ClientContext ctx);
}
