package selveria.cfmu.chmi.controller;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The ENV application controller: what the ENV tasks ask of it. Implemented by the caller.
 */
public interface EnvApplicationControllerStub extends ControllerStub {

    /**
     * @return the DMR the user works in, null if none is chosen yet
     */
    DMRSignature getCurrentDmr(UsageContext context);

    /**
     * Lets the user choose a DMR.
     *
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectDmr(UsageContext context, List<DMRSignature> dmrs);

    /**
     * Opens the edition of an object.
     *
     * @param dmrId the DMR the edition is made in, null when the object is edited embedded in NES
     */
    void launchEdition(UsageContext context, ChmiDataRelease dr, String dmrId, EnvObjectHeader ref);

    /**
     * Opens the creation of an object.
     *
     * @param dmrId the DMR the creation is made in, null when the object is created embedded in NES
     * @param ref the header of the new object
     * @param obj the new object, as filled in so far
     */
    void launchCreation(UsageContext context, ChmiDataRelease dr, String dmrId, EnvObjectHeader ref, EnvObject obj);

    /**
     * Shows the objects that use the selected one.
     */
    void displayWhereUsedQueryResults(UsageContext context, ChmiDataRelease dr, EnvObjectHeader selection,
                                      List<EnvObjectHeader> results);

    /**
     * Shows the result of a predefined query (located in, composition, details) on the selected object.
     *
     * @param referenceTime the time the query was made for
     */
    void displayPredefinedQueryResults(UsageContext context, ChmiDataRelease dr, DateTime referenceTime,
                                       EnvObjectHeader selection, List<EnvObjectHeader> results);

    /** Lists the airblocks a criteria query found, as valid at the reference time. */
    void showABResults(UsageContext context, ChmiDataRelease dr, List<AirblockHeader> results, DateTime referenceTime);

    /** Lists the aircraft types a criteria query found, as valid at the reference time. */
    void showACResults(UsageContext context, ChmiDataRelease dr, List<AircraftHeader> results, DateTime referenceTime);

    /** Lists the aerodromes a criteria query found, as valid at the reference time. */
    void showADResults(UsageContext context, ChmiDataRelease dr, List<AerodromeHeader> results, DateTime referenceTime);

    /** Lists the airspaces a criteria query found, as valid at the reference time. */
    void showASResults(UsageContext context, ChmiDataRelease dr, List<AirspaceHeader> results, DateTime referenceTime);

    /** Lists the aerodrome sets a criteria query found, as valid at the reference time. */
    void showAZResults(UsageContext context, ChmiDataRelease dr, List<AerodromeSetHeader> results, DateTime referenceTime);

    /** Lists the flows a criteria query found, as valid at the reference time. */
    void showFWResults(UsageContext context, ChmiDataRelease dr, List<FlowHeader> results, DateTime referenceTime);

    /** Lists the points a criteria query found, as valid at the reference time. */
    void showPTResults(UsageContext context, ChmiDataRelease dr, List<PointHeader> results, DateTime referenceTime);

    /** Lists the restriction groups a criteria query found, as valid at the reference time. */
    void showRGResults(UsageContext context, ChmiDataRelease dr, List<RestrictionGroupHeader> results, DateTime referenceTime);

    /** Lists the reference locations a criteria query found, as valid at the reference time. */
    void showRLResults(UsageContext context, ChmiDataRelease dr, List<ReferenceLocationHeader> results, DateTime referenceTime);

    /** Lists the restrictions a criteria query found, as valid at the reference time. */
    void showRSResults(UsageContext context, ChmiDataRelease dr, List<RestrictionHeader> results, DateTime referenceTime);

    /** Lists the routes a criteria query found, as valid at the reference time. */
    void showRTResults(UsageContext context, ChmiDataRelease dr, List<RouteHeader> results, DateTime referenceTime);

    /** Lists the traffic volumes a criteria query found, as valid at the reference time. */
    void showTVResults(UsageContext context, ChmiDataRelease dr, List<TrafficVolumeHeader> results, DateTime referenceTime);

    /** Lists the units a criteria query found, as valid at the reference time. */
    void showUTResults(UsageContext context, ChmiDataRelease dr, List<UnitHeader> results, DateTime referenceTime);

    /** Lists the traffic volume sets a criteria query found, as valid at the reference time. */
    void showVSResults(UsageContext context, ChmiDataRelease dr, List<TrafficVolumeSetHeader> results, DateTime referenceTime);

    /**
     * Opens a screen showing an object.
     *
     * @param dr the data release to show it in, null for the current one
     */
    void showDetail(UsageContext context, ChmiDataRelease dr, EnvObjectHeader ref);
}
