/*
 * Static helpers for environment objects. They pick the state whose period covers a time, check
 * header references and altitude ranges, and cut an id out of a prefixed location code. They also
 * rebuild a header as a new instance of its concrete class, map flow and terminal location element
 * types onto EnvObjectType, and copy arrays into lists. The methods share no state and need no
 * call order; each reads only its arguments and uses EnvObjectHeaderHelper to get or set a
 * header's type and business id.
 */
package selveria.cfmu.chmi.task.env.util;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.BasicPointHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.OtsRouteHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.fua.RepetitiveAupHeader;
import selveria.cfmu.cua.domain.AltitudeRange;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.FlowLocationElementType;
import selveria.cfmu.cua.domain.env.TerminalLocationElementType;

import java.util.ArrayList;
import java.util.List;

public class EnvUtilities {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private EnvUtilities() {}

    /**
     * Always 86,400,000 (24*60*60*1000), whatever the calendar date.
     */
    public static long getDayLengthInMilliseconds(){
        return 24L * 60L * 60L * 1000L;
    }

    /**
     * Returns the first state in array order whose period holds the date, start inclusive and end
     * exclusive: with periods [0,10) and [10,20), a date of 10 picks the second state, and 20
     * matches neither and falls through to the fallback. A date in a gap between periods, or an
     * empty array, gives null.
     */
    public static EnvObjectState getEnvObjectStateValidAt(DateTime date, EnvObjectState[] states) {
        for (EnvObjectState state: states) {
            if(date.getTime() >= state.getPeriod().getStart().getTime()  && date.getTime() < state.getPeriod().getEnd().getTime()) {
                return state;
            }
        }
        // No period contains the date: fall back to the first state if the date is at or before its start,
        // or to the last state if the date is at or after its end
        if(states.length > 0) {
            // The fallbacks look only at states[0] and the last element, so they match the
            // earliest and latest periods only when the array is ordered by time.
            if (date.getTime() <= states[0].getPeriod().getStart().getTime()) {
                return states[0];
            }
            if (date.getTime() >= states[states.length-1].getPeriod().getEnd().getTime()) {
                return states[states.length-1];
            }
        }
        return null;
    }

    /**
     * Validates the EnvObjectRef
     */
    public static boolean isEnvObjectRefValid(EnvObjectHeader ref) {
        // False when ref is null or its business id is null, empty or only whitespace.
        return !(ref == null || EnvObjectHeaderHelper.getBusinessId(ref) == null ||
                EnvObjectHeaderHelper.getBusinessId(ref).trim().equals(""));
    }
    /**
     * Validates the AltitudeRange
     */
    public static boolean isAltitudeRangeValid(AltitudeRange range) {
        // A null range counts as valid; a non-null one is valid only when both bounds are set, and
        // the bounds are not compared with each other.
        return !(range != null && (range.getMax() == null || range.getMin() == null));
    }

    /**
     * Removes a two-character prefix and a fixed-length tail and returns what lies between; the
     * four prefixes match the FlowLocationElementType constants mapped below. Any other prefix
     * returns an empty string.
     */
    public static String extractReferenceLocationId(String pattern){
        String id = "";

        // Four is the least length that leaves one character after AD/AS/AZ trimming, e.g. "ADX1"
        // gives "X"; shorter or null input is rejected.
        if(pattern == null || pattern.length() < 4){
            throw new IllegalArgumentException("The id is too short.");
        }else {
            if (pattern.substring(0, 2).equals("AD") || pattern.substring(0, 2).equals("AS") ||
                    pattern.substring(0, 2).equals("AZ")) {

                String secondPart = pattern.substring(2);
                // Drops the last character: "ADABCD1" becomes "ABCD1", then "ABCD".
                id = secondPart.substring(0, secondPart.length() - 1);

            } else if (pattern.substring(0, 2).equals("SP")) {

                // SP codes lose seven trailing characters, so ten are needed to leave one:
                // "SPABC1234567" becomes "ABC1234567", then "ABC".
                if(pattern.length() < 10){
                    throw new IllegalArgumentException("The id is too short.");
                }

                String secondPart = pattern.substring(2);
                id = secondPart.substring(0, secondPart.length() - 7);
            }
        }

        return id;
    }

    /**
     * Builds a new header whose class is chosen by ref's EnvObjectType, not by ref's runtime
     * class, and copies only the business id and uid from ref onto it.
     */
    public static <T extends EnvObjectHeader> EnvObjectHeader safelyCast(T ref){
        EnvObjectHeader header = null;

        switch (EnvObjectHeaderHelper.getType(ref)) {
            case AIRBLOCK:
                header = new AirblockHeader();
                break;
            case AIRCRAFT:
                header = new AircraftHeader();
                break;
            case AERODROME:
                header = new AerodromeHeader();
                break;
            case AIRSPACE:
                header = new AirspaceHeader();
                break;
            case AERODROME_SET:
                header = new AerodromeSetHeader();
                break;
            case FLOW:
                header = new FlowHeader();
                break;
            case POINT:
                header = new BasicPointHeader();
                break;
            case REFERENCE_LOCATION:
                header = new ReferenceLocationHeader();
                break;
            case RESTRICTION:
                header = new RestrictionHeader();
                break;
            case RESTRICTION_GROUP:
                header = new RestrictionGroupHeader();
                break;
            case ROUTE:
                header = new RouteHeader();
                break;
            case TRAFFIC_VOLUME:
                header = new TrafficVolumeHeader();
                break;
            case UNIT:
                header = new UnitHeader();
                break;
            case TRAFFIC_VOLUME_SET:
                header = new TrafficVolumeSetHeader();
                break;
            // AUP and REPETITIVE_AUP both produce a RepetitiveAupHeader.
            case AUP:
                header = new RepetitiveAupHeader();
                break;
            case OTS_ROUTE:
                header = new OtsRouteHeader();
                break;
            case REPETITIVE_AUP:
                header = new RepetitiveAupHeader();
                break;
            default:
                header = null;
                break;
        }
        //Clone a real safe header (bid + uid)
        EnvObjectHeaderHelper.setBusinessId(header, EnvObjectHeaderHelper.getBusinessId(ref));
        header.setUid(ref.getUid());

        return header;
    }

    /**
     * Convert a FlowLocationElementType value to an EnvObjectType
     *
     * @param aValue the value to convert
     *
     * @return an EnvObjectType according to aValue, or null if there is no matching type
     */
    public static EnvObjectType convertFlowLocationElementType(FlowLocationElementType aValue) {
        // A null aValue matches no branch and yields null.
        EnvObjectType currentType = null;

        if (aValue == FlowLocationElementType.AD) {

            currentType = EnvObjectType.AERODROME;

        } else if (aValue == FlowLocationElementType.AS) {

            currentType = EnvObjectType.AIRSPACE;

        } else if (aValue == FlowLocationElementType.AZ) {

            currentType = EnvObjectType.AERODROME_SET;

        } else if (aValue == FlowLocationElementType.SP) {

            currentType = EnvObjectType.POINT;
        }

        return currentType;
    }

    /**
     * Convert a TerminalLocationElementType value to an EnvObjectType
     *
     * @param aValue the value to convert
     *
     * @return an EnvObjectType according to aValue, or null if there is no matching type
     */
    public static EnvObjectType convertTerminalLocationElementType(TerminalLocationElementType aValue) {
        // Only three constants are mapped here; a null aValue also yields null.
        EnvObjectType currentType = null;

        if (aValue == TerminalLocationElementType.AERODROME) {

            currentType = EnvObjectType.AERODROME;

        } else if (aValue == TerminalLocationElementType.SET_OF_AERODROME) {

            currentType = EnvObjectType.AERODROME_SET;

        } else if (aValue == TerminalLocationElementType.AIRSPACE) {

            currentType = EnvObjectType.AIRSPACE;
        }

        return currentType;
    }

    //It won't work with primitive array
    public static <T> List<T> toList(T[] array){
        // Always a new ArrayList the caller may change without touching the array; a null array
        // gives an empty list, not null, and null elements are copied in order.
        List<T> modifiableList = new ArrayList<T>();

        if(array == null){
            return modifiableList;
        }

        for(T element : array){
            modifiableList.add(element);
        }

        return modifiableList;
    }


}
