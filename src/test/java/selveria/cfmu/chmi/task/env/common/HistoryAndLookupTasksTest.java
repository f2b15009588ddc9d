/*
 * Tests the tasks that list an object's versions, show an object in the data releases matching a
 * date or period, complete a table cell from a query, and highlight a form element. Each test
 * builds a task on the recorder's context and runs it. It then checks the arguments the task
 * passed to the recorded controller methods and the messages it reported. Before every test a new
 * server stores one point, created as KOK and then renamed to KOKSY, so that point has exactly two
 * versions.
 */
package selveria.cfmu.chmi.task.env.common;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.az.AerodromeSet;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Version history, details in the matching data releases, cell completion and highlighting. */
class HistoryAndLookupTasksTest {

    /**
     * The recorder stands in for all three controllers the tasks call. Its context is shared by
     * every task, so all calls and messages land in this one recorder.
     */
    private final ControllerRecorder controller = new ControllerRecorder(EnvObjectEditionControllerStub.class,
            EnvApplicationControllerStub.class, EnvObjectQueryControllerStub.class);
    private final UsageContext context = controller.context();
    private ChmiDataRelease dr;
    private PointHeader ref;
    private Point point;

    @BeforeEach
    void storeAPointRenamedOnce() throws ServiceException {
        // A new server for each test keeps versions and objects from other tests out of the counts
        // checked below.
        dr = ControllerRecorder.newServer();
        point = new Point();
        point.setBid("KOK");
        // The uid returned by create is copied back onto the point so the update that follows
        // addresses the stored object.
        point.setUid(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", point).getUid());
        point.setBid("KOKSY");
        CuaServiceProvider.update("tester", dr.getCuaDataRelease(), (EnvObject) point);
        // The header carries the current business id KOKSY, which is the name the query-completion
        // test looks up.
        ref = EnvTaskHelper.createEnvObjectHeader(point.getUid(), EnvObjectType.POINT, "KOKSY");
    }

    @Test
    void theVersionsOfAnObjectAreListedAndAnOldOneShownInAnArchivedRelease() {
        new GetVersionSummaryTask<>(context, dr, ref, point).run();
        // Each recorded call is one argument array; argument 0 of the first showHistoryCheckpoints
        // call is the version array, two entries for create plus rename.
        VersionInfo[] versions = (VersionInfo[]) controller.callsTo("showHistoryCheckpoints").get(0)[0];
        assertEquals(2, versions.length);

        new RetrieveVersionTask<>(context, dr, ref, point, versions[0]).run();
        Object[] shown = controller.callsTo("showHistoryCheckpoint").get(0);
        assertEquals(versions[0], shown[0]);
        // The old version is shown through a separate release whose status is ARCHIVED, while the
        // working release stays OPS.
        assertEquals(DataReleaseType.ARCHIVED, ((ChmiDataRelease) shown[1]).getMdr().getReleaseStatus());
        assertEquals(DataReleaseType.OPS, dr.getMdr().getReleaseStatus());
        assertEquals("KOK", ((Point) shown[2]).getBid());
    }

    @Test
    void theVersionsOfAnAerodromeSetAndOfATrafficVolumeSetAreListed() throws ServiceException {
        AerodromeSet set = new AerodromeSet();
        TrafficVolumeSet volumes = new TrafficVolumeSet();
        set.setUid(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", set).getUid());
        volumes.setUid(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", volumes).getUid());
        // Only the aerodrome set is updated, so it has two versions and the traffic volume set
        // one; the expected [2, 1] follows the run order.
        CuaServiceProvider.update("tester", dr.getCuaDataRelease(), set);

        new GetVersionSummaryTask<>(context, dr, ref, set).run();
        new GetVersionSummaryTask<>(context, dr, ref, volumes).run();

        assertEquals(List.of(2, 1), controller.callsTo("showHistoryCheckpoints").stream()
                .map(args -> ((VersionInfo[]) args[0]).length).toList());
    }

    @Test
    void anObjectIsShownInTheReleasesOfADateOrPeriodAndNoneMatchesLongAgo() {
        // The date and period lookups search the accessible release list, which here holds only
        // dr.
        ChmiAccess.getChmiControllerInstance().setAccessibleDataReleaseList(List.of(dr));
        DateTime now = DateHelper.createDateTime();
        new ShowDetailInDRMatchingTimeTask(context, ref, now).run();
        // The period runs from now to one second later.
        new ShowDetailInDRsMatchingPeriodTask(context, ref, PeriodHelper.createPeriod(now.getTime(), now.getTime() + 1000)).run();
        // Arguments 1 and 2 of each showDetail call are the matched release and the header.
        assertEquals(List.of(List.of(dr, ref), List.of(dr, ref)),
                controller.callsTo("showDetail").stream().map(args -> List.of(args[1], args[2])).toList());

        // Time 0 lies before the release, so no release matches, and an error message is reported
        // instead of a showDetail call.
        new ShowDetailInDRMatchingTimeTask(context, ref, new DateTime(0)).run();
        assertEquals(List.of("ERROR: Impossible to find a matching data release"), controller.messages());
    }

    @Test
    void aTableCellIsCompletedFromAQueryOrClearedWhenNothingMatches() {
        // The fully qualified name avoids a clash with the imported EnvObjectType of another
        // package.
        new QueryCompleteTask<>(context, dr, "points", 2, 3, "KOKSY", selveria.cfmu.cua.domain.env.EnvObjectType.POINT).run();
        new QueryCompleteTask<>(context, dr, "points", 4, 3, "NOPE", selveria.cfmu.cua.domain.env.EnvObjectType.POINT).run();
        List<Object[]> cells = controller.callsTo("completeEdition");
        // Arguments 0 to 2 echo the table name, row and column; argument 3 is the header found.
        assertEquals(List.of("points", 2, 3), List.of(cells.get(0)).subList(0, 3));
        assertEquals(ref.getUid(), ((EnvObjectHeader) cells.get(0)[3]).getUid());
        // With no match, the cell is completed with null and an error message names the missing
        // object.
        assertNull(cells.get(1)[3]);
        assertEquals(List.of("ERROR: Object NOPE does not exist or it is filtered out."), controller.messages());
    }

    @Test
    void aFormElementIsHighlightedThenNoLonger() {
        ValidationContext element = new ValidationContext();
        // A single run records two highlight calls on the same element, first true and then false.
        new HighlightTask<>(context, element, 0).run();
        assertEquals(List.of(List.of(element, true), List.of(element, false)),
                controller.callsTo("highlight").stream().map(List::of).toList());
    }
}
