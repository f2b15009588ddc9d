/* Stand-in for the CUA client library (not the real NM code): a model object with a structure; only copy()
   does work, the engine methods answer "nothing" by default. */
package selveria.cfmu.common.em;

import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.cua.NMVersion;

public interface ComplexModelObject extends ModelObject {
    ComplexModelObject copy();

    default ComplexModelObject deepCopy(CopyContext context) {
        return null;
    }

    default boolean deepEquals(ComplexModelObject o, EqualsContext context) {
        return false;
    }

    default ClassTypeDelta delta(ModelObject newObject) {
        return null;
    }

    default ClassTypeDelta delta(ModelObject newObject, DeltaContext context) {
        return null;
    }

    default Object deltaId() {
        return this;
    }

    default String typeId() {
        return null;
    }

    default ClassTypeValidationError validate(String role) {
        return null;
    }

    default ClassTypeValidationError validate(String role, NMVersion version) {
        return null;
    }

    default ClassTypeValidationError validate(ValidateContext context) {
        return null;
    }

    default TypeValidationError validate(ValidateContext context, NMVersion version) {
        return null;
    }

    default boolean isSupportedBy(NMVersion version) {
        return true;
    }
}
