package selveria.cfmu.chmi.model;

/**
 * The buttons offered to the user with a message.
 */
public enum PromptOptions {
    OK, OK_CANCEL, YES_NO
}
