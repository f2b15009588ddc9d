/* Stand-in for the CUA client library (not the real NM code): a validation error of a model object, passed through only. */
package selveria.cfmu.common.iem.validation;

import java.io.Serializable;

public class TypeValidationError implements Serializable {
}
