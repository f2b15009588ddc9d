/*
 * Routes the result of a query completion back into one table cell. The query text, object type
 * and optional subtypes and period go to AbstractQueryCompleteTask. This class keeps the table id,
 * row and column, and its override of complete forwards them with the chosen header to the query
 * controller's completeEdition. The four constructors differ only in which of subtypes and period
 * they supply; an absent one is passed up as null.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectType;

/**
 * The type parameter names the query controller stub, but complete casts to the raw
 * EnvObjectQueryControllerStub rather than using it.
 */
public class QueryCompleteTask<S extends EnvObjectQueryControllerStub>
    extends AbstractQueryCompleteTask<S> {
    /**
     * Together with col and tableId, this identifies the cell that receives the chosen header. No
     * range check is made here; the values are passed through as given.
     */
    private final int row;
    private final int col;
    private final String tableId;

    /**
     * This constructor uses neither subtypes nor period, so both go to the superclass as null.
     */
    public QueryCompleteTask(final UsageContext context,
                             final ChmiDataRelease dr,
                             final String tableId,
                             final int row,
                             final int col,
                             final String query,
                             final EnvObjectType type) {
        super(context, dr, query, type, null, null);
        this.row = row;
        this.col = col;
        this.tableId = tableId;
    }

    /**
     * This constructor uses a period but no subtypes, so null is passed for subtypes.
     */
    public QueryCompleteTask(final UsageContext context,
                             final ChmiDataRelease dr,
                             final String tableId,
                             final int row,
                             final int col,
                             final String query,
                             final EnvObjectType type,
                             final Period period) {
        super(context, dr, query, type, null, period);
        this.row = row;
        this.col = col;
        this.tableId = tableId;
    }

    /**
     * This constructor uses subtypes but no period, so null is passed for period.
     */
    public QueryCompleteTask(final UsageContext context,
                             final ChmiDataRelease dr,
                             final String tableId,
                             final int row,
                             final int col,
                             final String query,
                             final EnvObjectType type,
                             final Enum<?>[] subtypes) {
        super(context, dr, query, type, subtypes, null);
        this.row = row;
        this.col = col;
        this.tableId = tableId;
    }

    /**
     * This constructor supplies both subtypes and period, matching the full superclass signature.
     */
    public QueryCompleteTask(final UsageContext context,
                             final ChmiDataRelease dr,
                             final String tableId,
                             final int row,
                             final int col,
                             final String query,
                             final EnvObjectType type,
                             final Enum<?>[] subtypes,
                             final Period period) {
        super(context, dr, query, type, subtypes, period);
        this.row = row;
        this.col = col;
        this.tableId = tableId;
    }

    /**
     * This hook is called with the selected header. It writes the header into the stored cell by
     * handing tableId, row, col and the choice unchanged to completeEdition.
     */
    @Override
    protected void complete(final EnvObjectHeader choice) {
        ((EnvObjectQueryControllerStub)getResponsibleController()).completeEdition(
            this.tableId, this.row, this.col, choice);
    }
}
