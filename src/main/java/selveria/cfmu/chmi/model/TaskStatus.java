package selveria.cfmu.chmi.model;

/**
 * The final status of a task.
 */
public enum TaskStatus {
    SUCCESS, WARNING, ERROR, CANCELLED
}
