/*
 * Checks the static helpers of EnvUtilities on plain values, with no server. It covers picking the
 * state valid at a date and validating references and altitude ranges. It also covers stripping a
 * reference location id, turning a basic header into its typed class, and mapping location element
 * types to header types.
 */
package selveria.cfmu.chmi.task.env.util;

import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.AltitudeRange;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.FlowLocationElementType;
import selveria.cfmu.cua.domain.env.TerminalLocationElementType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnvUtilitiesTest {

    /**
     * A bare state over [start, end) in milliseconds, which is all the date lookup needs.
     */
    private static EnvObjectState state(long start, long end) {
        Period period = new Period();
        period.setStart(new DateTime(start));
        period.setEnd(new DateTime(end));
        EnvObjectState state = new EnvObjectState();
        state.setPeriod(period);
        return state;
    }

    @Test
    void stateValidAtADateFallsBackToTheFirstOrLastOutsideTheStates() {
        EnvObjectState first = state(100, 200);
        EnvObjectState second = state(300, 400);
        EnvObjectState[] states = {first, second};

        // A date equal to a state's start belongs to that state, and 399 lies inside the second.
        assertSame(first, EnvUtilities.getEnvObjectStateValidAt(new DateTime(100), states));
        assertSame(second, EnvUtilities.getEnvObjectStateValidAt(new DateTime(399), states));
        // 200 is the end of the first state and falls in the gap before the second, so nothing is
        // found; 50, before every state, gives the first and 400, at the last end, gives the last.
        assertNull(EnvUtilities.getEnvObjectStateValidAt(new DateTime(200), states));
        assertSame(first, EnvUtilities.getEnvObjectStateValidAt(new DateTime(50), states));
        assertSame(second, EnvUtilities.getEnvObjectStateValidAt(new DateTime(400), states));
    }

    @Test
    void refsAndAltitudeRangesAreValidatedOnWhatTheyMiss() {
        RouteHeader ref = new RouteHeader();
        // A null ref, or one whose business id is blank, is invalid; a set business id makes it
        // valid.
        assertFalse(EnvUtilities.isEnvObjectRefValid(null));
        ref.setBusinessId("  ");
        assertFalse(EnvUtilities.isEnvObjectRefValid(ref));
        ref.setBusinessId("UN851");
        assertTrue(EnvUtilities.isEnvObjectRefValid(ref));

        AltitudeRange range = new AltitudeRange();
        range.setMin(new Altitude());
        // A range with a min but no max is invalid, one with both is valid, and a null range
        // counts as valid.
        assertFalse(EnvUtilities.isAltitudeRangeValid(range));
        range.setMax(new Altitude());
        assertTrue(EnvUtilities.isAltitudeRangeValid(range));
        assertTrue(EnvUtilities.isAltitudeRangeValid(null));
    }

    @Test
    void referenceLocationIdsLoseTheirPrefixAndSuffix() {
        // With AD the prefix goes along with one trailing character: seven characters minus two
        // minus one leave EBBR.
        assertEquals("EBBR", EnvUtilities.extractReferenceLocationId("ADEBBRA"));
        // With SP the prefix goes along with seven trailing characters: twelve minus two minus
        // seven leave KOK.
        assertEquals("KOK", EnvUtilities.extractReferenceLocationId("SPKOK1234567"));
        // The prefix XX gives an empty string rather than an exception.
        assertEquals("", EnvUtilities.extractReferenceLocationId("XXEBBR"));
        // Neither id leaves any character between prefix and suffix: ADE leaves none and SPKOK12
        // is short of even the suffix, so both throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> EnvUtilities.extractReferenceLocationId("ADE"));
        assertThrows(IllegalArgumentException.class, () -> EnvUtilities.extractReferenceLocationId("SPKOK12"));
    }

    @Test
    void safelyCastGivesTheTypedHeaderOfABasicOne() {
        BasicEnvObjectHeader basic = new BasicEnvObjectHeader();
        basic.setType(EnvObjectType.AIRSPACE);
        basic.setBusinessId("EBBUFIR");
        basic.setUid("AS1");

        // The type AIRSPACE selects AirspaceHeader, and the business id and uid end up in a new
        // header object, not in the basic one.
        EnvObjectHeader typed = EnvUtilities.safelyCast(basic);

        assertInstanceOf(AirspaceHeader.class, typed);
        assertEquals("EBBUFIR", typed.getBusinessId());
        assertEquals("AS1", typed.getUid());
        assertNotSame(basic, typed);
    }

    @Test
    void locationElementTypesConvertToHeaderTypes() {
        assertEquals(EnvObjectType.POINT, EnvUtilities.convertFlowLocationElementType(FlowLocationElementType.SP));
        assertEquals(EnvObjectType.AERODROME_SET, EnvUtilities.convertFlowLocationElementType(FlowLocationElementType.AZ));
        assertEquals(EnvObjectType.AIRSPACE, EnvUtilities.convertTerminalLocationElementType(TerminalLocationElementType.AIRSPACE));
        // A null terminal type maps to null rather than failing.
        assertNull(EnvUtilities.convertTerminalLocationElementType(null));
    }
}
