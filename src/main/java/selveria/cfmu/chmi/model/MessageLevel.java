package selveria.cfmu.chmi.model;

/**
 * The level of a message shown to the user by a controller.
 */
public enum MessageLevel {
    INFO, WARNING, ERROR, QUESTION
}
