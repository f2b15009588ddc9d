/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class LockSignature implements Serializable {
    private String dmrId;
    private String bid;
    private String uid;
    private String drId;

    public String getDmrId() {
        return dmrId;
    }

    public void setDmrId(String dmrId) {
        this.dmrId = dmrId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }
}
