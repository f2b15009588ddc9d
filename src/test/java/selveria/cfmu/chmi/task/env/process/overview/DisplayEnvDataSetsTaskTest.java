/*
 * Adds a major and a prevalidation release beside the operational one, then checks that the
 * overview task displays all three with their kinds, in the order the test expects.
 */
package selveria.cfmu.chmi.task.env.process.overview;

import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.env.process.overview.EnvDataSetsOverviewControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.env.DataReleaseKind;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DisplayEnvDataSetsTaskTest {

    @Test
    void everyDataReleaseIsShown() throws ServiceException {
        // The client connection is dropped first, and the test then expects the first release read
        // to be MDR1.
        CuaClientService.disconnect();
        ChmiDataRelease ops = DataReleaseTaskHelper.toChmiDataRelease(
                selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester")).get(0);
        // Creates the second major release for cycle 2613.
        ProcessCuaServiceProvider.createMDR("tester", ops.getCuaMajorDataRelease(), 2613, DateHelper.createDateTime());
        // The expected ids show the numbering carrying on across kinds, so this release appears as
        // PRV3.
        ProcessCuaServiceProvider.createPRV("tester", ops.getCuaMajorDataRelease(), "trial");

        // The recorder is built after the data is set up and stands in for the overview controller
        // only.
        ControllerRecorder controller = new ControllerRecorder(EnvDataSetsOverviewControllerStub.class);
        new DisplayEnvDataSetsTask(controller.context()).run();
        @SuppressWarnings("unchecked")
        List<ChmiDataRelease> shown = (List<ChmiDataRelease>) controller.callsTo("displayEnvDataSets").get(0)[0];
        // Each displayed release becomes "id kind", for example "PRV3 PREVALIDATION".
        assertEquals(List.of("MDR1 MAJOR", "MDR2 MAJOR", "PRV3 PREVALIDATION"),
                shown.stream().map(dr -> dr.getCuaDataRelease().getId() + " " + dr.getKind()).toList());
    }
}
