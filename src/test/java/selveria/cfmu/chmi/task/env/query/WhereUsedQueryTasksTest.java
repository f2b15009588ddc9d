package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AdQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.PtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.TvQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.query.ad.AdWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.pt.PtWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.tv.TvWhereUsedQueryTask;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WhereUsedQueryTasksTest {

    private static final String CLIENT = "tester";
    private final Period period = PeriodHelper.createPeriod(1_000_000L, 2_000_000L);
    private final WhereUsedQueryParameters whereUsed = new WhereUsedQueryParameters();
    private final ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class,
            MapApplicationControllerStub.class, AdQueryControllerStub.class, PtQueryControllerStub.class, TvQueryControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final MapApplicationControllerStub map = controller.as(MapApplicationControllerStub.class);
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        CuaClientService.disconnect();
        dr = DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases(CLIENT)).get(0);
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr, null);
        ProcessCuaServiceProvider.create(CLIENT, "DMR1", "first");
        whereUsed.setReferencePeriod(period);
    }

    private String create(EnvObject object, String bid) throws ServiceException {
        object.setBid(bid);
        return CuaServiceProvider.create(CLIENT, dr.getCuaDataRelease(), "DMR1", object).getUid();
    }

    private static List<String> bids(Object headers) {
        return ((List<?>) headers).stream().map(h -> ((EnvObjectHeader) h).getBusinessId()).sorted().toList();
    }

    @Test
    void theObjectsUsingTheOnlyMatchAreShownAndPlotted() throws ServiceException {
        String volume = create(new TrafficVolume(), "EBBUTV");
        TrafficVolumeSetState state = new TrafficVolumeSetState();
        state.setTrafficVolumes(new TrafficVolumeHeader[] {EnvTaskHelper.createEnvObjectHeader(volume, EnvObjectType.TRAFFIC_VOLUME, "EBBUTV")});
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setStates(new TrafficVolumeSetState[] {state});
        create(set, "EBBUSET");
        TvQueryParameters query = new TvQueryParameters();
        query.setIdPattern("EBBUTV");

        new TvWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, true).run();

        Object[] shown = controller.callsTo("displayWhereUsedQueryResults").get(0);
        assertEquals(volume, ((EnvObjectHeader) shown[2]).getUid());
        assertEquals(List.of("EBBUSET"), bids(shown[3]));
        assertEquals(List.of("EBBUSET"), bids(controller.callsTo("plot").get(0)[1]));
        assertSame(period, controller.callsTo("plot").get(0)[3]);
        assertTrue(controller.callsTo("selectAmongMultipleResults").isEmpty());
    }

    @Test
    void theUserPicksOneOfSeveralMatchesOrCancels() throws ServiceException {
        create(new Point(), "KOK");
        String kol = create(new Point(), "KOL");
        ReferenceLocation location = new ReferenceLocation();
        location.setId(EnvTaskHelper.createEnvObjectHeader(kol, EnvObjectType.POINT, "KOL"));
        create(location, "KOL_RL");
        PtQueryParameters query = new PtQueryParameters();
        query.setBidPattern("KO%");
        controller.answer("selectAmongMultipleResults", EnvTaskHelper.createEnvObjectHeader(kol, EnvObjectType.POINT, "KOL"));

        new PtWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, false).run();

        assertEquals(List.of("KOK", "KOL"), bids(controller.callsTo("selectAmongMultipleResults").get(0)[0]));
        assertEquals(List.of("KOL_RL"), bids(controller.callsTo("displayWhereUsedQueryResults").get(0)[3]));

        controller.answer("selectAmongMultipleResults", null);
        PtWhereUsedQueryTask cancelled = new PtWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, false);
        cancelled.run();
        assertEquals(TaskStatus.CANCELLED, cancelled.getStatus());
        assertEquals(1, controller.callsTo("displayWhereUsedQueryResults").size());
    }

    @Test
    void anUnusedObjectGivesNoResult() throws ServiceException {
        create(new Aerodrome(), "EBBR");
        AdQueryParameters query = new AdQueryParameters();
        query.setIcaoIdPattern("EBBR");

        new AdWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, true).run();

        assertEquals(List.of("INFO: No results were returned by the query"), controller.messages());
        assertTrue(controller.callsTo("displayWhereUsedQueryResults").isEmpty());
    }
}
