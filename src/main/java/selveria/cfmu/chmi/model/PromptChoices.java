package selveria.cfmu.chmi.model;

/**
 * The answer of the user to a message: OK is the positive button of every prompt (OK, or YES of a
 * YES_NO prompt), NO the negative one (NO, or CANCEL of an OK_CANCEL prompt).
 */
public enum PromptChoices {
    OK, NO
}
