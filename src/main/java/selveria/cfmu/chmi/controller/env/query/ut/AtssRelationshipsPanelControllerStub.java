package selveria.cfmu.chmi.controller.env.query.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;

import java.util.List;

/**
 * The relationships panel of an ATS-system unit. Implemented by the caller.
 */
public interface AtssRelationshipsPanelControllerStub extends ControllerStub {

    /**
     * Shows the ATC units that make up the ATS system.
     */
    void displayAtcUnits(List<EnvObjectHeader> units);

    /**
     * Shows the control towers that the ATS system covers.
     */
    void displayServicingTowers(List<EnvObjectHeader> units);
}
