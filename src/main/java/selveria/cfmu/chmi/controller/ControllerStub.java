package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;

/**
 * What every controller responsible for a task offers to it. Implemented by the caller.
 */
public interface ControllerStub {

    /**
     * Shows a message to the user and returns the answer.
     *
     * @param level the level of the message
     * @param title the title
     * @param header the header, may be null
     * @param message the message
     * @param options the buttons offered
     * @return the answer of the user
     */
    PromptChoices notifyMessage(MessageLevel level, String title, String header, String message,
                                PromptOptions options);

    String getName();

    /**
     * Prepares the closing of the controller's screen and tells the listener when it can be closed.
     *
     * @param listener told the outcome of the preparation
     */
    void prepareShutdown(IProcedureStatusListener listener);

    void shutdown();
}
