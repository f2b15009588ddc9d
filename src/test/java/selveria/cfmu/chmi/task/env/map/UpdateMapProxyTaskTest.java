/*
 * Tests UpdateMapProxyTask on an aerodrome set state whose implicit aerodromes are given as
 * prefixes. Three aerodromes are stored, and then the task runs with an edited state. The test
 * checks that the adapter's implicit aerodromes are resolved against the stored aerodromes, that
 * its proxy becomes the edited state, and that a preview is plotted for the release.
 */
package selveria.cfmu.chmi.task.env.map;

import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.map.AzMapAdapter;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.az.AerodromeSetState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** Update an object's map proxy, resolving an aerodrome set's implicit aerodromes first, and plot it. */
class UpdateMapProxyTaskTest {

    @Test
    void theImplicitAerodromesOfASetAreResolvedThenItsProxyUpdatedAndPlotted() throws ServiceException {
        CuaClientService.disconnect();
        ChmiDataRelease dr = DataReleaseTaskHelper.toChmiDataRelease(
                selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester")).get(0);
        // Only EBBR and EBLG start with EB; ELLX does not, so the resolved list checked below
        // excludes it.
        for (String icao : new String[] {"EBBR", "EBLG", "ELLX"}) {
            Aerodrome aerodrome = new Aerodrome();
            aerodrome.setBid(icao);
            CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", aerodrome);
        }
        // The recorder serves both the edition controller and the map controller passed explicitly
        // to the task.
        ControllerRecorder controller = new ControllerRecorder(EnvObjectEditionControllerStub.class, MapApplicationControllerStub.class);
        AzMapAdapter adapter = new AzMapAdapter(new AerodromeSetState());
        AerodromeSetState edited = new AerodromeSetState();
        edited.setImplicitAerodromes(new String[] {"EB", ""});

        // The first boolean is passed on to plotPreview as its argument 2.
        UpdateMapProxyTask<?, ?, ?, AerodromeSetState, ?> task = new UpdateMapProxyTask<>(controller.context(), adapter, edited, dr,
                controller.as(MapApplicationControllerStub.class), false, true);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        // Resolved aerodromes come back as headers in stored order, here EBBR then EBLG.
        assertEquals(List.of("EBBR", "EBLG"), adapter.getImplicitAerodromes().stream().map(EnvObjectHeader::getBusinessId).toList());
        // The adapter holds the edited state object itself, not an equal copy.
        assertSame(edited, adapter.getMapObjectProxy());
        // Arguments 1 to 3 of plotPreview are the adapter, the flag, and the release.
        assertEquals(List.of(adapter, false, dr), List.of(controller.callsTo("plotPreview").get(0)).subList(1, 4));
    }
}
