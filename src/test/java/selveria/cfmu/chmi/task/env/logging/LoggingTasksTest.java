/*
 * Tests the logging tasks that build the query screen from logged event classifications and query
 * the logged events. Setup creates a DMR and two points against the first release retrieved, so
 * events exist under DMR_CREATE and ENV_CREATE. Each test runs a task on the recorder's context.
 * It then checks the arguments recorded for buildUI or displayEventList, the task status, and the
 * messages reported.
 */
package selveria.cfmu.chmi.task.env.logging;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.env.logging.LoggingQueryControllerStub;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyStringValue;
import selveria.cfmu.cua.domain.logging.LogEventClassifInfo;
import selveria.cfmu.cua.domain.logging.LoggingEvent;
import selveria.cfmu.cua.domain.logging.LoggingPredicate;
import selveria.cfmu.cua.domain.logging.LoggingPredicateStringValue;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LoggingTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(LoggingQueryControllerStub.class);

    @BeforeEach
    void logTheCreationOfADmrAndTwoPoints() throws ServiceException {
        CuaClientService.disconnect();
        // The first release of the retrieved list, converted to a CUA release, is the one the
        // points are created in.
        DataRelease ops = DataReleaseTaskHelper.toChmiDataRelease(
                selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester")).get(0).getCuaDataRelease();
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
        for (String bid : List.of("KOK", "ABB")) {
            Point point = new Point();
            point.setBid(bid);
            CuaServiceProvider.create("tester", ops, "DMR1", point);
        }
    }

    /**
     * Builds a predicate on the Detail property with one string value. The value object is set
     * first because getValue() is then used to fill it.
     */
    private static LoggingPredicate detail(String value) {
        LoggingPredicate predicate = new LoggingPredicate();
        predicate.setName("Detail");
        predicate.setValue(new LoggingPredicateStringValue());
        predicate.getValue().setValue(value);
        return predicate;
    }

    @Test
    void theQueryScreenIsBuiltFromTheClassificationsLogged() {
        new BuildUITask(controller.context(), "tester").run();

        List<?> infos = (List<?>) controller.callsTo("buildUI").get(0)[0];
        // Only the two classifications produced by setup appear, DMR_CREATE before ENV_CREATE.
        assertEquals(List.of("DMR_CREATE", "ENV_CREATE"), infos.stream().map(i -> ((LogEventClassifInfo) i).getName()).toList());
    }

    @Test
    void theEventsFoundAreShownWithThePropertiesAskedAsColumns() {
        // The LinkedHashSet asks for Detail before User, yet the columns come back as User,
        // Detail, so the displayed order does not follow the request order.
        Set<String> properties = new LinkedHashSet<String>(List.of("Detail", "User"));
        QueryLoggingTask task = new QueryLoggingTask(controller.context(), "tester", properties, List.of("ENV_CREATE"), List.of(detail("ABB")));

        task.run();

        Object[] shown = controller.callsTo("displayEventList").get(0);
        List<?> events = (List<?>) shown[0];
        assertEquals(1, events.size());
        // Property index 1 is Detail, matching the column order below; ABB is the only point whose
        // creation matches the predicate.
        assertEquals("ABB", ((ClassificationPropertyStringValue) ((LoggingEvent) events.get(0)).getProperties()[1].getValue()).getValue());
        assertEquals(List.of("User", "Detail"), shown[1]);
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
    }

    @Test
    void noEventOrNoOperatorEndsTheQueryWithAWarning() {
        // The NONE predicate matches no event and gives the INFO message. The empty operator gives
        // the ERROR message. Both runs end with WARNING.
        QueryLoggingTask none = new QueryLoggingTask(controller.context(), "tester", Set.of(), List.of(), List.of(detail("NONE")));
        QueryLoggingTask nobody = new QueryLoggingTask(controller.context(), "", Set.of(), List.of(), List.of());

        none.run();
        nobody.run();

        assertEquals(TaskStatus.WARNING, none.getStatus());
        assertEquals(TaskStatus.WARNING, nobody.getStatus());
        // The messages appear in run order: first the query with no match, then the query with no
        // operator.
        assertEquals(List.of("INFO: No results have been found.", "ERROR: Query Logging request is unsuccessful."), controller.messages());
    }
}
