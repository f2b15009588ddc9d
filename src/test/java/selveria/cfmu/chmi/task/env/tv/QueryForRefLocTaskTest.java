/*
 * Runs the reference location query on a new server that holds one reference location, EBBR_RL. It
 * checks what the task hands to completeEdition: the matching header, or null with an error
 * message when nothing matches.
 */
package selveria.cfmu.chmi.task.env.tv;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.query.tv.TvEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class QueryForRefLocTaskTest {

    private static final String CLIENT = "tester";
    private final ControllerRecorder controller = new ControllerRecorder(TvEditionControllerStub.class);
    private ChmiDataRelease dr;
    private String uid;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServer();
        ProcessCuaServiceProvider.create(CLIENT, "DMR1", "first");
        ReferenceLocation location = new ReferenceLocation();
        location.setBid("EBBR_RL");
        // The uid the server assigned is kept to identify the header the query returns.
        uid = CuaServiceProvider.create(CLIENT, dr.getCuaDataRelease(), "DMR1", location).getUid();
    }

    /**
     * Runs one query for the given id pattern and returns the arguments of the first
     * completeEdition call, after checking they start with "volume", -1, -1; the fourth argument
     * is what fills the model.
     */
    private Object[] run(String id) {
        RlQueryParameters query = new RlQueryParameters();
        query.setIdPattern(id);
        new QueryForRefLocTask(controller.context(), "volume", dr, query).run();
        Object[] call = controller.callsTo("completeEdition").get(0);
        assertEquals(List.of("volume", -1, -1), Arrays.asList(call).subList(0, 3));
        return call;
    }

    @Test
    void theOnlyMatchFillsTheModel() {
        assertEquals(uid, ((EnvObjectHeader) run("EBBR_RL")[3]).getUid());
    }

    @Test
    void noMatchIsReportedAndEmptiesTheModel() {
        // No reference location has that id, so the model gets null and an error is reported.
        assertNull(run("LFPG_RL")[3]);
        assertEquals(List.of("ERROR: Query does not exist"), controller.messages());
    }
}
