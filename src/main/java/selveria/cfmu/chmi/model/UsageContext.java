package selveria.cfmu.chmi.model;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The context a task is used in: the controller responsible for it and the user working with it.
 */
public class UsageContext {

    private final ControllerStub responsibleController;

    private final String user;

    /**
     * Constructor.
     *
     * @param responsibleController the controller that creates the task and is told about it
     * @param user the name of the user
     */
    public UsageContext(final ControllerStub responsibleController, final String user) {
        this.responsibleController = responsibleController;
        this.user = user;
    }

    public ControllerStub getResponsibleController() {
        return responsibleController;
    }

    /**
     * @return the client id passed to every server call: the user name, so that the server knows
     *         who works
     */
    public String toContextualString() {
        return user;
    }
}
