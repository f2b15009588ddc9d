/*
 * Turns highlighting on in the editing forms for the element named by a validation context, keeps
 * it on for a fixed pause, then turns it off again. The whole sequence runs inside doExecute, so
 * the thread running the task is blocked for the pause. Both highlight calls go to the same
 * responsible controller with the same context.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Have the forms highlight an object affected by a validation error.
 */
public class HighlightTask<STUB extends EnvObjectEditionControllerStub<R, O, L, S>,
                           R extends EnvObjectHeader,
                           O extends EnvObject,
                           L extends EnvObjectUpdate,
                           S extends EnvObjectState> extends AbstractTask<STUB> {

    /** The interval for which highlighting will be kept on (in ms). */
    public static final int HIGHLIGHTING_DURATION = 1500;

    /**
     * The same context is passed to both the switch-on and the switch-off call, so the same
     * element is cleared that was lit.
     */
    private ValidationContext valContext;

    /**
     * Creates a new HighlightTask object.
     */
    public HighlightTask(final UsageContext context, final ValidationContext valContext, final int element) {
        // Only the context is kept; the element argument is not stored.
        super(context, "Highlighting error");
        this.valContext = valContext;
    }

    /**
     * The switch-off call is reached even if the pause is cut short, because the interruption is
     * caught rather than propagated.
     */
    protected void doExecute() throws Throwable {
        ((EnvObjectEditionControllerStub<R, O, L, S>) getResponsibleController()).highlight(valContext, true);

        try {
            // Blocks for HIGHLIGHTING_DURATION, 1500 ms.
            Thread.sleep(HIGHLIGHTING_DURATION);
        } catch (InterruptedException ie) {
            // Thread.sleep clears the interrupt status when it throws. This block only logs at
            // trace level, so execution falls through to switching the highlight off early.
            LoggerAccess.getLogger().trace("Highlighting interrupted");
        }

        ((EnvObjectEditionControllerStub<R, O, L, S>) getResponsibleController()).highlight(valContext, false);

    }

    public boolean canBeForgotten() {
        return true;
    }
}
