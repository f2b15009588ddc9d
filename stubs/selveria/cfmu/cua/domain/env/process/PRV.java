/* Stand-in for the CUA client library (not the real NM code): a prevalidation data release. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class PRV implements Serializable {
    private DRSignature signature;
    private String note;

    public PRV(DRSignature signature, String note) {
        this.signature = signature;
        this.note = note;
    }

    public DRSignature getSignature() {
        return signature;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
