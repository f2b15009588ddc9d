/* Stand-in for the CUA client library (not the real NM code): an entry of the report list or of the validation list of a
   data release: an affected object, the object that caused the entry, who and which DMR. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.env.EnvObjectType;

import java.io.Serializable;

public class ListEntry implements Serializable {
    private String internalEntryId;
    private String operatorId;
    private String dmrId;
    private EnvObjectType affectedType;
    private String affectedUid;
    private String affectedBid;
    private EnvObjectType causingType;
    private String causingUid;
    private String causingBid;
    private String message;

    public String getInternalEntryId() {
        return internalEntryId;
    }

    public void setInternalEntryId(String internalEntryId) {
        this.internalEntryId = internalEntryId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getDmrId() {
        return dmrId;
    }

    public void setDmrId(String dmrId) {
        this.dmrId = dmrId;
    }

    public EnvObjectType getAffectedType() {
        return affectedType;
    }

    public void setAffectedType(EnvObjectType affectedType) {
        this.affectedType = affectedType;
    }

    public String getAffectedUid() {
        return affectedUid;
    }

    public void setAffectedUid(String affectedUid) {
        this.affectedUid = affectedUid;
    }

    public String getAffectedBid() {
        return affectedBid;
    }

    public void setAffectedBid(String affectedBid) {
        this.affectedBid = affectedBid;
    }

    public EnvObjectType getCausingType() {
        return causingType;
    }

    public void setCausingType(EnvObjectType causingType) {
        this.causingType = causingType;
    }

    public String getCausingUid() {
        return causingUid;
    }

    public void setCausingUid(String causingUid) {
        this.causingUid = causingUid;
    }

    public String getCausingBid() {
        return causingBid;
    }

    public void setCausingBid(String causingBid) {
        this.causingBid = causingBid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
