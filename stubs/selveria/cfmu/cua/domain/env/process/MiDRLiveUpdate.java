/* Stand-in for the CUA client library (not the real NM code): one object written through an open minor data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;

public class MiDRLiveUpdate implements ComplexModelObject {
    public static final String CREATED = "CREATED";
    public static final String UPDATED = "UPDATED";
    public static final String REMOVED = "REMOVED";

    private String objectId;
    private String uid;
    private EnvObjectType objectType;
    private String action;

    public MiDRLiveUpdate(String objectId, String uid, EnvObjectType objectType, String action) {
        this.objectId = objectId;
        this.uid = uid;
        this.objectType = objectType;
        this.action = action;
    }

    /** The business id of the object. */
    public String getObjectId() {
        return objectId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** CREATED, UPDATED or REMOVED. */
    public String getAction() {
        return action;
    }

    public MiDRLiveUpdate copy() {
        return new MiDRLiveUpdate(objectId, uid, objectType, action);
    }
}
