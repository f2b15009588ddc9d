package selveria.cfmu.chmi.controller.env.query.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;

import java.util.List;

/**
 * The relationships panel of an entry node unit. Implemented by the caller.
 */
public interface EntryNodeRelationshipsPanelControllerStub extends ControllerStub {

    /**
     * Shows the ATS units that the entry node interfaces with.
     */
    void displayAtsUnits(List<EnvObjectHeader> units);
}
