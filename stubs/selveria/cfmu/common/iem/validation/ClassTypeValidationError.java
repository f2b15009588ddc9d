/* Stand-in for the CUA client library (not the real NM code): the validation error of a model class, passed through only. */
package selveria.cfmu.common.iem.validation;

public class ClassTypeValidationError extends TypeValidationError {
}
