package selveria.cfmu.chmi.controller.env.process.overview;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;

import java.util.List;

/**
 * The overview of all ENV data sets. Implemented by the caller.
 */
public interface EnvDataSetsOverviewControllerStub extends ControllerStub {

    /**
     * @param dataSets every data release
     */
    void displayEnvDataSets(List<ChmiDataRelease> dataSets);
}
