package selveria.cfmu.chmi.task.env;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.util.QueryPatternEncoder;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.update.pt.PointUpdate;
import selveria.cfmu.cua.domain.env.update.rg.RestrictionGroupUpdate;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CuaServiceProviderTest {

    private static final String CLIENT = "tester";
    private DataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        CuaClientService.disconnect();
        ops = DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases(CLIENT))
                .get(0).getCuaDataRelease();
        ProcessCuaServiceProvider.create(CLIENT, "DMR1", "first");
        ProcessCuaServiceProvider.create(CLIENT, "DMR2", "second");
    }

    private String create(EnvObject object, String bid) throws ServiceException {
        object.setBid(bid);
        ValidationReport report = CuaServiceProvider.create(CLIENT, ops, "DMR1", object);
        assertNull(EnvTaskHelper.getMostSeriousError(report));
        return report.getUid();
    }

    private static <T extends EnvObjectHeader> T header(String uid, EnvObjectType type, String bid) {
        return EnvTaskHelper.createEnvObjectHeader(uid, type, bid);
    }

    @Test
    void anObjectIsCreatedQueriedLockedUpdatedWithItsVersionKeptAndRemoved() throws ServiceException {
        String uid = create(new Point(), "KOK");
        create(new Point(), "KONAN");
        PointHeader ref = header(uid, EnvObjectType.POINT, "KOK");

        List<EnvObjectHeader> found = CuaServiceProvider.query(CLIENT, ops, null,
                QueryPatternEncoder.sharedInstance.encode("KO?"), selveria.cfmu.cua.domain.env.EnvObjectType.POINT);
        assertEquals(List.of("KOK"), found.stream().map(EnvObjectHeader::getBusinessId).toList());

        assertFalse(CuaServiceProvider.addObjectToDMR(CLIENT, ops, "DMR2", ref).getStatus());
        assertTrue(CuaServiceProvider.removeObjectFromDMR(CLIENT, ops, ref).getStatus());
        assertTrue(CuaServiceProvider.addObjectToDMR(CLIENT, ops, "DMR2", ref).getStatus());

        Point point = (Point) CuaServiceProvider.retrieve(CLIENT, ops, ref);
        point.setBid("KOKSY");
        assertNull(EnvTaskHelper.getMostSeriousError(CuaServiceProvider.update(CLIENT, ops, (EnvObject) point)));
        PointUpdate rename = new PointUpdate();
        rename.setUid(uid);
        rename.setBid("KOKSIJDE");
        assertNull(EnvTaskHelper.getMostSeriousError(CuaServiceProvider.update(CLIENT, ops, (EnvObject) rename)));

        VersionInfo[] versions = CuaServiceProvider.versionSummary(CLIENT, ops, ref, point);
        assertEquals(3, versions.length);
        assertEquals("KOK", CuaServiceProvider.retrieveVersion(CLIENT, ops, ref, point,
                versions[0].getCpId(), versions[0].getNewStateId()).getBid());
        assertEquals("KOKSIJDE", CuaServiceProvider.retrieve(CLIENT, ops, ref).getBid());

        assertTrue(CuaServiceProvider.remove(CLIENT, ops, ref).getStatus());
        assertNull(CuaServiceProvider.retrieve(CLIENT, ops, ref));
    }

    @Test
    void aBusinessIdAlreadyUsedOrAnUnknownUidIsFatal() throws ServiceException {
        create(new Point(), "KOK");
        Point twin = new Point();
        twin.setBid("KOK");
        assertEquals(ValidationClassification.FATAL, EnvTaskHelper.getMostSeriousError(CuaServiceProvider.create(CLIENT, ops, "DMR1", twin)));

        twin.setUid("PT999");
        assertEquals(ValidationClassification.FATAL, EnvTaskHelper.getMostSeriousError(CuaServiceProvider.validateForUpdate(CLIENT, ops, (EnvObject) twin)));
    }

    @Test
    void everyObjectTypeReachesItsOwnService() throws ServiceException {
        String group = create(new RestrictionGroup(), "RG1");
        String volume = create(new TrafficVolume(), "TV1");
        RestrictionGroupHeader groupRef = new RestrictionGroupHeader();
        groupRef.setUid(group);
        assertInstanceOf(RestrictionGroup.class, CuaServiceProvider.retrieve(CLIENT, ops, groupRef));
        assertInstanceOf(TrafficVolume.class, CuaServiceProvider.retrieve(CLIENT, ops, header(volume, EnvObjectType.TRAFFIC_VOLUME, "TV1")));
        groupRef.setUid(volume);
        assertNull(CuaServiceProvider.retrieve(CLIENT, ops, groupRef));

        RestrictionGroupUpdate update = new RestrictionGroupUpdate();
        update.setBid("RG2");
        assertNotNull(CuaServiceProvider.validateForCreate(CLIENT, ops, (EnvObject) update));
    }

    @Test
    void theObjectsHoldingAHeaderUseItAndASetGivesItsVolumes() throws ServiceException {
        String volume = create(new TrafficVolume(), "TV1");
        TrafficVolumeHeader volumeRef = header(volume, EnvObjectType.TRAFFIC_VOLUME, "TV1");
        TrafficVolumeSetState state = new TrafficVolumeSetState();
        state.setTrafficVolumes(new TrafficVolumeHeader[] {volumeRef});
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setStates(new TrafficVolumeSetState[] {state});
        String setUid = create(set, "CRISIS");

        EnvObjectHeader[] users = CuaServiceProvider.whereUsed(CLIENT, ops, volumeRef, null);
        assertEquals(1, users.length);
        assertEquals(setUid, users[0].getUid());
        assertArrayEquals(new TrafficVolumeHeader[] {volumeRef},
                CuaServiceProvider.vsDetails(CLIENT, ops, header(setUid, EnvObjectType.TRAFFIC_VOLUME_SET, "CRISIS"), null));
    }

    @Test
    void aServerErrorGivesNoResult() throws ServiceException {
        DataRelease unknown = new DataRelease("NONE", ops.getKind(), null);
        assertTrue(CuaServiceProvider.query(CLIENT, unknown, null, "%", selveria.cfmu.cua.domain.env.EnvObjectType.POINT).isEmpty());
        assertNull(CuaServiceProvider.retrieve(CLIENT, ops, header("PT404", EnvObjectType.POINT, "GONE")));
    }
}
