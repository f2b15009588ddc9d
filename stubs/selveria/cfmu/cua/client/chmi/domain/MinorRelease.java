/* Stand-in for the CUA server (not the real NM code): an open minor DR over a major or prevalidation DR;
   the objects written through it wait here (null for a removed one) until commit or rollback. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DataRelease;

import java.util.LinkedHashMap;
import java.util.Map;

class MinorRelease {
    final String id;
    final DataRelease major;
    final String commentary;
    final String user;
    final DateTime created;
    final Map<String, EnvObject> written = new LinkedHashMap<String, EnvObject>();

    MinorRelease(String id, DataRelease major, String commentary, String user, DateTime created) {
        this.id = id;
        this.major = major;
        this.commentary = commentary;
        this.user = user;
        this.created = created;
    }
}
