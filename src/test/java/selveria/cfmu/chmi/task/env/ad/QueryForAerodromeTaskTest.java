/*
 * Runs QueryForAerodromeTask against three stored aerodromes, each with an ICAO business id and an
 * IATA code, and checks what the task hands back to a table cell through completeEdition. Every
 * run targets table "table", row 2 and column 3. The last flag is true for the ICAO queries and
 * false for the IATA pattern. When several aerodromes match, the recorder picks the first one
 * offered. Errors reach the recorder as notifyMessage calls.
 */
package selveria.cfmu.chmi.task.env.ad;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class QueryForAerodromeTaskTest {

    private final ControllerRecorder controller = new ControllerRecorder(EnvObjectEditionControllerStub.class);
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServerWithDmr1();
        // Each pair is an ICAO business id and its IATA code. The aerodromes are created in DMR1
        // of the current release.
        for (String[] codes : new String[][] {{"EBBR", "BRU"}, {"EBCI", "CRL"}, {"LFBD", "BOD"}}) {
            Aerodrome aerodrome = new Aerodrome();
            aerodrome.setIataId(codes[1]);
            create(aerodrome, codes[0]);
        }
        // Without this answer the recorder would return null for getCurrentPeriod, so the task
        // gets the fixed period from 1000 to 2000 ms.
        controller.answer("getCurrentPeriod", PeriodHelper.createPeriod(1_000L, 2_000L));
    }

    /**
     * Returns the header passed in the n-th completeEdition call. It first checks that the call
     * named the same table, row and column the task was built with.
     */
    private EnvObjectHeader completed(int n) {
        Object[] call = controller.callsTo("completeEdition").get(n);
        assertEquals(List.of("table", 2, 3), Arrays.asList(call).subList(0, 3));
        return (EnvObjectHeader) call[3];
    }

    @Test
    void anIcaoCodeFillsTheCellWithItsAerodrome() {
        new QueryForAerodromeTask<>(controller.context(), dr, "table", 2, 3, "EBCI", true).run();

        assertEquals("EBCI", completed(0).getBusinessId());
        assertTrue(controller.callsTo("selectAmongMultipleResults").isEmpty());
    }

    @Test
    void anIataPatternMatchingSeveralAerodromesLetsTheUserChoose() {
        // "B%" matches BRU and BOD, the two IATA codes starting with B, but not CRL. That gives
        // two results to choose from, and the recorder's first pick becomes the cell's value.
        new QueryForAerodromeTask<>(controller.context(), dr, "table", 2, 3, "B%", false).run();

        List<?> offered = (List<?>) controller.callsTo("selectAmongMultipleResults").get(0)[0];
        assertEquals(2, offered.size());
        assertEquals(offered.get(0), completed(0));
    }

    @Test
    void anUnknownCodeIsReportedAndEmptiesTheCell() {
        new QueryForAerodromeTask<>(controller.context(), dr, "table", 2, 3, "ZZZZ", true).run();

        assertEquals(List.of("ERROR: Object ZZZZ does not exist or it is filtered out."), controller.messages());
        // The cell is completed with null, which empties it.
        assertNull(completed(0));
    }
}
