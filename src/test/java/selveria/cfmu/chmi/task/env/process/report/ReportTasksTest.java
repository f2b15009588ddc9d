/*
 * Commits a traffic volume and a traffic volume set that refers to it. It then checks the report
 * and validation list tasks through the lists they pass to the recorded controllers. The setup
 * opens a minor release of DMR1, creates both objects in it and commits it, so each report names
 * that minor release. One test queries commit reports and deletes one of them. The other lists the
 * set as affected by its volume, opens the set for edition and revalidates it, after which nothing
 * is listed.
 */
package selveria.cfmu.chmi.task.env.process.report;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.report.ReportListQueryControllerStub;
import selveria.cfmu.chmi.controller.env.process.report.ValidationListQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class ReportTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(ReportListQueryControllerStub.class,
            ValidationListQueryControllerStub.class, EnvApplicationControllerStub.class);
    /**
     * The recorder seen as the env application controller, which the edition and revalidation
     * tasks take.
     */
    private final EnvApplicationControllerStub envCtrl = controller.as(EnvApplicationControllerStub.class);
    /**
     * An empty type filter, which the expected results show letting every object type through.
     */
    private final List<EnvObjectType> all = List.of();
    private ChmiDataRelease ops;
    /**
     * The uid of the committed set, used later for the edition and the revalidation.
     */
    private String volumeSet;

    /** A traffic volume set that uses a traffic volume, both created in a minor DR of DMR1 and committed. */
    @BeforeEach
    void commitAVolumeAndASetUsingIt() throws ServiceException {
        ops = ControllerRecorder.newServer();
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(ops, null);
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
        DataRelease minor = new ChmiDataRelease(ops,
                ProcessCuaServiceProvider.createMiDR("tester", ops.getKind(), ops.getCuaDataRelease(), "DMR1").getId()).getCuaDataRelease();
        TrafficVolume volume = new TrafficVolume();
        volume.setBid("TV1");
        TrafficVolumeHeader volumeRef = new TrafficVolumeHeader();
        volumeRef.setUid(CuaServiceProvider.create("tester", minor, "DMR1", volume).getUid());
        TrafficVolumeSetState state = new TrafficVolumeSetState();
        // The state refers to the volume by a header that carries only its uid, and this reference
        // makes VS1 affected by TV1.
        state.setTrafficVolumes(new TrafficVolumeHeader[] {volumeRef});
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setBid("VS1");
        set.setStates(new TrafficVolumeSetState[] {state});
        volumeSet = CuaServiceProvider.create("tester", minor, "DMR1", set).getUid();
        // Committing the minor release produces the reports that end in "CREATED in minor DR
        // MIDR2".
        ProcessCuaServiceProvider.commitMiDR("tester", ops.getKind(), minor);
    }

    @SuppressWarnings("unchecked")
    private List<String> last(String method) {
        List<Object[]> calls = controller.callsTo(method);
        return ((List<ListEntry>) calls.get(calls.size() - 1)[0]).stream()
                .map(e -> e.getAffectedBid() + "<-" + e.getCausingBid() + " " + e.getMessage()).toList();
    }

    @Test
    void theCommitsReportsAreQueriedAndDeleted() {
        // Both committed objects come back from this query, one report each.
        new DisplayReportListTask(controller.context(), ops, "test*", " ", all, all).run();
        assertEquals(List.of("TV1<-TV1 CREATED in minor DR MIDR2", "VS1<-VS1 CREATED in minor DR MIDR2"), last("setReportList"));
        DisplayReportListTask none = new DisplayReportListTask(controller.context(), ops, null, "DMR9", all, all);
        none.run();
        // Nothing matches DMR9, and the task ends with WARNING instead of failing.
        assertEquals(TaskStatus.WARNING, none.getStatus());

        @SuppressWarnings("unchecked")
        List<ListEntry> found = (List<ListEntry>) controller.callsTo("setReportList").get(0)[0];
        new DeleteReportTask(controller.context(), found.subList(0, 1), ops, null, "DMR1", all, all).run();
        // After the deletion the list is shown again, now with VS1 alone.
        assertEquals(List.of("VS1<-VS1 CREATED in minor DR MIDR2"), last("setReportList"));
    }

    @Test
    void anAffectedEntityIsListedEditedAndRevalidated() {
        // Filtered to traffic volume sets, the list shows VS1 as affected by TV1.
        new DisplayValidationListTask(controller.context(), ops, "", "", List.of(EnvObjectType.TRAFFICVOLUMESET), all).run();
        assertEquals(List.of("VS1<-TV1 References TV1, CREATED in minor DR MIDR2"), last("setValidationList"));

        new EditValidationEntityTask<ValidationListQueryControllerStub>(controller.context(), envCtrl, volumeSet,
                EnvObjectType.TRAFFICVOLUMESET, "VS1").run();
        Object[] edition = controller.callsTo("launchEdition").get(0);
        // The second and third arguments of launchEdition are the release and DMR1, and the fourth
        // is a header of the set.
        assertEquals(List.of(ops, "DMR1"), List.of(edition[1], edition[2]));
        assertEquals(volumeSet, assertInstanceOf(TrafficVolumeSetHeader.class, edition[3]).getUid());

        new RevalidationAffectedEntityTask(controller.context(), envCtrl, volumeSet, EnvObjectType.TRAFFICVOLUMESET, "VS1").run();
        assertEquals("INFO: Revalidation completed successfully.", controller.messages().get(controller.messages().size() - 1));
        DisplayValidationListTask after = new DisplayValidationListTask(controller.context(), ops, "", "", all, all);
        after.run();
        // After the revalidation nothing is listed, and the empty result sets WARNING.
        assertEquals(List.of(), last("setValidationList"));
        assertEquals(TaskStatus.WARNING, after.getStatus());
    }
}
