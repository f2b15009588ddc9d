/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import java.io.Serializable;

public class ValidationReportItem implements Serializable {
    private ValidationClassification classification;
    private String errorMessage;
    private String errorCode;
    private ValidationContext[] errorContexts;

    public ValidationClassification getClassification() {
        return classification;
    }

    public void setClassification(ValidationClassification classification) {
        this.classification = classification;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** Leaves the item without an error code. */
    public void setErrorCodeNull() {
        errorCode = null;
    }

    public void setErrorContexts(ValidationContext[] errorContexts) {
        this.errorContexts = errorContexts;
    }
}
