package selveria.cfmu.chmi.controller.env.query.rs;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The restriction editor: what the restriction tasks ask of it. Implemented by the caller.
 */
public interface RsEditionControllerStub extends ControllerStub {

    /**
     * Replaces the operational goal of the state being edited.
     */
    void updateOperationalGoal(String operationalGoal);

    /**
     * Redraws the flow and routing summary.
     */
    void refreshFlowRoutingSummary();
}
