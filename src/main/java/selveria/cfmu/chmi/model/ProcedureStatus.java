package selveria.cfmu.chmi.model;

/**
 * The outcome of an asynchronous procedure of a controller (shutdown, data release change...).
 */
public enum ProcedureStatus {
    SUCCESS, CANCELLED, FAILURE
}
