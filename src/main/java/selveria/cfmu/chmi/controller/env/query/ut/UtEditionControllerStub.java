package selveria.cfmu.chmi.controller.env.query.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;

import java.util.List;

/**
 * The unit editor: what the unit tasks ask of it. Implemented by the caller.
 */
public interface UtEditionControllerStub extends ControllerStub {

    /**
     * Shows the child units of the unit.
     */
    void displayChildUnits(List<EnvObjectHeader> units);

    /**
     * Shows the units that the unit gets messages from.
     */
    void displayGetMessageFromUnits(List<EnvObjectHeader> units);
}
