/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import selveria.cfmu.cua.domain.env.EnvObjectType;

import java.io.Serializable;

public class ValidationReport implements Serializable {
    private EnvObjectType type;
    private String uid;
    private ValidationReportItem[] errors;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ValidationReportItem[] getErrors() {
        return errors;
    }

    public void setErrors(ValidationReportItem[] errors) {
        this.errors = errors;
    }

    public void setType(EnvObjectType type) {
        this.type = type;
    }
}
