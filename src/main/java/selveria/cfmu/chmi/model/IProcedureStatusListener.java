package selveria.cfmu.chmi.model;

/**
 * Told the outcome of an asynchronous procedure of a controller.
 */
public interface IProcedureStatusListener {

    void procedureCompleted(ProcedureStatus status);
}
