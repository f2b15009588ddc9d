/*
 * Model object that pairs a constrained weekly day period with a configuration identifier, for use
 * wherever the model framework expects a ComplexModelObject. Its data lives in the two fields,
 * which are read and replaced through the getters and setters. copy builds a new instance from a
 * copy of the period and the same configuration string.
 */
package selveria.cfmu.chmi.task.env.as;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.common.em.ModelObject;
import selveria.cfmu.common.em.engine.CopyContext;
import selveria.cfmu.common.em.engine.DeltaContext;
import selveria.cfmu.common.em.engine.EqualsContext;
import selveria.cfmu.common.em.engine.ValidateContext;
import selveria.cfmu.common.iem.delta.ClassTypeDelta;
import selveria.cfmu.common.iem.validation.ClassTypeValidationError;
import selveria.cfmu.common.iem.validation.TypeValidationError;
import selveria.cfmu.cua.NMVersion;
import selveria.cfmu.cua.domain.ConstrainedWeeklyDayPeriod;

public class SectorActivationPeriod implements ComplexModelObject {

    private static final long serialVersionUID = 1L;

    private ConstrainedWeeklyDayPeriod period;
    private String configuration;

    /**
     * copy calls period.copy, so the period must not be null when copy is called.
     */
    public SectorActivationPeriod(final ConstrainedWeeklyDayPeriod period, final String configuration) {
        this.configuration = configuration;
        this.period = period;
    }

    public String getConfiguration() {
        return configuration;
    }

    public ConstrainedWeeklyDayPeriod getPeriod() {
        return period;
    }

    /**
     * Writes the same configuration field that getConfiguration reads.
     */
    public void setConfigurationId(final String configuration) {
        this.configuration = configuration;
    }

    public void setPeriod(final ConstrainedWeeklyDayPeriod period) {
        this.period = period;
    }

    /**
     * The period is copied through its own copy method, while the configuration string is reused
     * because strings are immutable.
     */
    @Override
    public SectorActivationPeriod copy() {
        return new SectorActivationPeriod(period.copy(), configuration);
    }

    @Override
    public ComplexModelObject deepCopy(final CopyContext context) {
        return null;
    }

    @Override
    public boolean deepEquals(final ComplexModelObject o, final EqualsContext context) {
        return false;
    }

    @Override
    public ClassTypeDelta delta(final ModelObject o) {
        return null;
    }

    @Override
    public ClassTypeDelta delta(final ModelObject o, final DeltaContext context) {
        return null;
    }

    /**
     * The object itself serves as its delta identity; no equals is defined in this class, so two
     * instances match only when they are the same reference.
     */
    @Override
    public Object deltaId() {
        return this;
    }

    @Override
    public String typeId() {
        return null;
    }

    @Override
    public ClassTypeValidationError validate(final String role) {
        return null;
    }

    @Override
    public ClassTypeValidationError validate(final String role, final NMVersion version) {
        return null;
    }

    @Override
    public ClassTypeValidationError validate(final ValidateContext context) {
        return null;
    }

    @Override
    public TypeValidationError validate(final ValidateContext context, final NMVersion version) {
        return null;
    }

    /**
     * Reports support for every NM version.
     */
    @Override
    public boolean isSupportedBy(final NMVersion version) {
        return true;
    }

}
