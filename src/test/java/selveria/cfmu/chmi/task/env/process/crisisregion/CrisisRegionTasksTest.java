/*
 * Checks the crisis region tasks: proposing ids for a new region, closing a region over airblocks,
 * and enabling a closed region later. Each test starts a fresh server with DMR1, stores airblocks
 * in the operational DR and runs a task against a recording controller. It then inspects the
 * operational DR through queries, retrieves and where-used lookups. Closing works inside a minor
 * DR that ends up committed or rolled back, which the tests confirm by counting open minor DRs and
 * reading the report list. The entity headers passed to setCloseCrisisRegionEntities, wrapped in
 * CrisisRegionResult, carry a closed region into the enable test.
 */
package selveria.cfmu.chmi.task.env.process.crisisregion;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.chmi.controller.env.process.crisisregion.CrisisRegionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.PeriodHelper;
import selveria.cfmu.cua.domain.env.AirblockStatus;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;
import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.ab.AirblockState;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.common.QueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CrisisRegionTasksTest {

    /**
     * The client name used for every service call, so all locks and reports belong to one user.
     */
    private static final String CLIENT = "tester";
    private final ControllerRecorder controller = new ControllerRecorder(CrisisRegionControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServerWithADmr() throws ServiceException {
        ops = ControllerRecorder.newServer();
        // DMR1 must exist before airblock() creates objects under it.
        ProcessCuaServiceProvider.create(CLIENT, "DMR1", "desc");
    }

    /** Creates an airblock in force from the release date on, for the DMR; returns its header. */
    private AirblockHeader airblock(final String bid, final String dmrId) throws ServiceException {
        AirblockState state = new AirblockState();
        // The state runs from the release date of ops' major DR up to ETERNITY, so the airblock is
        // in force at the date the later FUA checks use.
        state.setPeriod(PeriodHelper.createPeriod(ops.getMdr().getReleaseId().getReleaseDate(), DateHelper.ETERNITY));
        Airblock airblock = new Airblock();
        airblock.setBid(bid);
        airblock.setStates(new AirblockState[] {state});
        AirblockHeader header = new AirblockHeader();
        header.setBusinessId(bid);
        // The header carries the business id and the uid returned by create, so tasks can refer to
        // the stored airblock.
        header.setUid(CuaServiceProvider.create(CLIENT, ops.getCuaDataRelease(), dmrId, airblock).getUid());
        return header;
    }

    /** Closes a region over the airblocks, its airspace and reference location named by the id. */
    private CloseCrisisRegionTask close(final String id, final String restriction, final boolean crisis, final String volume,
            final EnvObjectHeader... airblocks) {
        // The id is passed twice, and the close test finds it both as the airspace and as the
        // reference location.
        CloseCrisisRegionTask task = new CloseCrisisRegionTask(controller.context(), ops, "Ash cloud", id, restriction, crisis, id,
                volume, airblocks);
        task.run();
        return task;
    }

    /** The business ids of the objects of the operational DR that the parameters find. */
    private List<String> found(final QueryParameters params) throws ServiceException {
        // Returns business ids in the order the query returns them.
        return selveria.cfmu.chmi.task.CuaServiceProvider.query(CLIENT, ops.getCuaDataRelease(), params).stream()
                .map(EnvObjectHeader::getBusinessId).toList();
    }

    private TrafficVolumeSetState crisisSet() throws ServiceException {
        VsQueryParameters params = new VsQueryParameters();
        params.setBusinessIdPattern("CRISIS");
        // Takes the first set whose business id matches CRISIS; if none exists, the array access
        // throws.
        TrafficVolumeSetHeader header = CuaServiceProvider.queryVs(CLIENT, ops.getCuaDataRelease(), params)[0];
        TrafficVolumeSet set = (TrafficVolumeSet) CuaServiceProvider.retrieve(CLIENT, ops.getCuaDataRelease(), header);
        // Returns the last state of the set.
        return set.getStates()[set.getStates().length - 1];
    }

    private AbstractRestrictionState restrictionState(final RestrictionHeader header) throws ServiceException {
        // Only the first state is read.
        return CuaServiceProvider.retrieveRs(CLIENT, ops.getCuaDataRelease(), header).getStates()[0];
    }

    /** Whether the FUA restriction of the RSA is enabled at the release date. */
    private boolean fuaRestrictionEnabled(final String rsaId) throws ServiceException {
        // Reads the first FUA restriction the service returns for the RSA at the release date.
        return CuaServiceProvider.getFuaRestrictionsForRsa(CLIENT, ops.getCuaDataRelease(), ops.getMdr().getReleaseId().getReleaseDate(),
                rsaId)[0].getEnabled();
    }

    private int openMinorDrs() throws ServiceException {
        // Zero after a close shows the task's minor DR was committed or rolled back, not left
        // open.
        return ProcessCuaServiceProvider.retrieveOpenMiDRs(CLIENT, ops.getKind(), ops.getCuaMajorDataRelease()).length;
    }

    @Test
    void theProposedIdsFollowTheCrisisIdsStoredOfEachTypeAndNoneIsProposedInAMinorDr() throws ServiceException {
        airblock("CRAB4", "DMR1");
        // With CRAB4 stored, the next airblock id is CRAB5; CRAS7 is an airblock, so airspace ids
        // still start at CRAS1.
        airblock("CRAS7", "DMR1"); // an airblock: it does not count for the airspaces
        RetrieveCrisisRegionProposedIdsTask task = new RetrieveCrisisRegionProposedIdsTask(controller.context(), ops);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        // Five proposed names arrive as the arguments of one call; the fourth repeats the airspace
        // id.
        assertEquals(List.of("CRAB5", "CRAS1", "CRRS1", "CRAS1", "CRTV1"),
                Arrays.asList(controller.callsTo("setCloseCrisisDefaultNames").get(0)));

        RetrieveCrisisRegionProposedIdsTask inMinor = new RetrieveCrisisRegionProposedIdsTask(controller.context(),
                new ChmiDataRelease(ops, "MIDR9"));
        inMinor.run();
        assertEquals(TaskStatus.CANCELLED, inMinor.getStatus());
        // Over a minor DR the task is CANCELLED and sends no names, so the call count stays at
        // one.
        assertEquals(1, controller.callsTo("setCloseCrisisDefaultNames").size());
    }

    @Test
    void closingCommitsTheDisabledRegionAndAddsEachCrisisVolumeToTheCrisisSetCreatedTheFirstTime() throws ServiceException {
        AirblockHeader ab = airblock("CRAB1", "DMR1");
        // A crisis close with volume CRTV1 over the single airblock.
        CloseCrisisRegionTask first = close("CRAS1", "CRRS1", true, "CRTV1", ab);
        assertEquals(TaskStatus.SUCCESS, first.getStatus(), controller.messages().toString());
        EnvObjectHeader[] entities = (EnvObjectHeader[]) controller.callsTo("setCloseCrisisRegionEntities").get(0)[0];
        // The uids come in the order airspace, restriction, a generated entity, volume; here each
        // uid equals its business id.
        assertEquals(List.of("CRAS1", "CRRS1", "ASCRAS1G", "CRTV1"), Arrays.stream(entities).map(EnvObjectHeader::getUid).toList());
        assertEquals(0, openMinorDrs());
        assertEquals(List.of("CREATED in minor DR MIDR3"), Arrays.stream(ProcessCuaServiceProvider.viewReportList(CLIENT,
                ops.getCuaMajorDataRelease(), null, null, null, null)).map(ListEntry::getMessage).distinct().toList());
        assertEquals(List.of("CRAS1"), found(new AsQueryParameters()));
        assertEquals(List.of("CRAS1"), found(new RlQueryParameters()));
        // The restriction is stored disabled right after the close.
        assertEquals(RestrictionEnabledType.ENABLED_FALSE,
                restrictionState(CrisisRegionResult.create(entities).getRestrictionHeader()).getEnabled());
        assertEquals(List.of("CRTV1"), Arrays.stream(crisisSet().getTrafficVolumes()).map(EnvObjectHeader::getBusinessId).toList());
        assertEquals(List.of("CRISIS"), Arrays.stream(CuaServiceProvider.whereUsed(CLIENT, ops.getCuaDataRelease(),
                (TrafficVolumeHeader) entities[3], null)).map(EnvObjectHeader::getBusinessId).toList());
        assertNotNull(CuaServiceProvider.retrieve(CLIENT, ops.getCuaDataRelease(), entities[2]));

        // A second close over the same airblock adds CRTV2 to the existing set instead of creating
        // another.
        assertEquals(TaskStatus.SUCCESS, close("CRAS2", "CRRS2", true, "CRTV2", ab).getStatus());
        assertEquals(List.of("CRTV1", "CRTV2"), found(new TvQueryParameters()));
        assertEquals(List.of("CRTV1", "CRTV2"), Arrays.stream(crisisSet().getTrafficVolumes()).map(EnvObjectHeader::getBusinessId).toList());
    }

    @Test
    void aFailureRollsBackAllThatTheMinorDrCreated() throws ServiceException {
        ProcessCuaServiceProvider.create(CLIENT, "DMR2", "other");
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setBid("CRISIS");
        set.setStates(new TrafficVolumeSetState[] {new TrafficVolumeSetState()});
        CuaServiceProvider.create(CLIENT, ops.getCuaDataRelease(), "DMR2", set); // DMR2 holds the set: DMR1 cannot update it

        CloseCrisisRegionTask task = close("CRAS1", "CRRS1", true, "CRTV1", airblock("CRAB1", "DMR1"));
        // Updating the set fails, so the whole close ends as ERROR.
        assertEquals(TaskStatus.ERROR, task.getStatus());
        // The set failure is the only message raised.
        assertEquals(List.of("ERROR: Updating of Traffic Volume Set failed for an unknown reason"), controller.messages());
        assertEquals(0, openMinorDrs());
        assertEquals(List.of(), found(new AsQueryParameters()));
        assertEquals(List.of(), found(new RsQueryParameters()));
        assertEquals(List.of(), found(new TvQueryParameters()));
        // Rollback removes the airspace, restriction and volume, and the set keeps no volumes.
        assertEquals(0, crisisSet().getTrafficVolumes().length);
    }

    @Test
    void enablingAClosedRegionLaterValidatesItsAirblockAndEnablesItsRestriction() throws ServiceException {
        AirblockHeader ab = airblock("CRAB1", "DMR1");
        // A non-crisis close without a volume, so no set is touched.
        close("CRAS1", "CRRS1", false, null, ab);
        CrisisRegionResult closed =
                CrisisRegionResult.create((EnvObjectHeader[]) controller.callsTo("setCloseCrisisRegionEntities").get(0)[0]);
        // The open DMR1 signature, retrieved with an empty description pattern.
        DMRSignature dmr = CuaServiceProvider.retrieveDmrs(CLIENT, "DMR1", "", DMRStatus.OPEN)[0];
        // After the close, the FUA restriction of the airspace is still disabled.
        assertFalse(fuaRestrictionEnabled("CRAS1"));

        EnableCrisisRegionTask task = new EnableCrisisRegionTask(controller.context(), ops, dmr,
                new CrisisRegionResult(ab, closed.getAirspaceHeader(), closed.getRestrictionHeader(), null, null));
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus(), controller.messages().toString());
        assertEquals(0, openMinorDrs());
        assertEquals(RestrictionEnabledType.ENABLED_TRUE, restrictionState(closed.getRestrictionHeader()).getEnabled());
        assertTrue(fuaRestrictionEnabled("CRAS1"));
        assertEquals(AirblockStatus.EXTERNALLY_VALIDATED,
                CuaServiceProvider.retrieveAb(CLIENT, ops.getCuaDataRelease(), ab).getStates()[0].getStatus());
    }
}
