/*
 * Bundles the headers of the objects that make up one crisis region, with the airspace and
 * restriction checked for null in the two-argument constructor and the airblock, reference
 * location and traffic volume left optional. The five-argument constructor and the static create
 * method both run through that check, so no instance exists without the two mandatory headers.
 */
package selveria.cfmu.chmi.task.env.process.crisisregion;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;

/**
 * Holds the headers of the objects making up a crisis region. The airspace and the restriction are mandatory.
 */
public class CrisisRegionResult {

    /**
     * May stay null; only the airspace and restriction headers are guaranteed to be set.
     */
    private AirblockHeader airblockHeader;
    private AirspaceHeader airspaceHeader;
    private RestrictionHeader restrictionHeader;
    private ReferenceLocationHeader referenceLocationHeader;
    private TrafficVolumeHeader trafficVolumeHeader;


    public CrisisRegionResult(AirspaceHeader airspaceHeader, RestrictionHeader restrictionHeader) {
        // Both headers are tested together, so the exception message does not say which one was
        // missing.
        if (airspaceHeader != null && restrictionHeader != null) {
            this.airspaceHeader = airspaceHeader;
            this.restrictionHeader = restrictionHeader;
        } else {
            throw new NullPointerException("The airspace and the restriction cannot be null");
        }
    }

    public CrisisRegionResult(
            AirblockHeader airblockHeader,
            AirspaceHeader airspaceHeader,
            RestrictionHeader restrictionHeader,
            ReferenceLocationHeader referenceLocationHeader,
            TrafficVolumeHeader trafficVolumeHeader) {
        // Delegating first runs the null check before any optional header is stored, so a missing
        // airspace or restriction throws before anything is assigned.
        this(airspaceHeader, restrictionHeader);
        this.airblockHeader = airblockHeader;
        this.referenceLocationHeader = referenceLocationHeader;
        this.trafficVolumeHeader = trafficVolumeHeader;
    }

    public AirblockHeader getAirblockHeader() {
        return airblockHeader;
    }

    public AirspaceHeader getAirspaceHeader() {
        return airspaceHeader;
    }

    public RestrictionHeader getRestrictionHeader() {
        return restrictionHeader;
    }

    public ReferenceLocationHeader getReferenceLocationHeader() {
        return referenceLocationHeader;
    }

    public TrafficVolumeHeader getTrafficVolumeHeader() {
        return trafficVolumeHeader;
    }

    /**
     * Each header is tested against all five types, not else-if, so one header implementing
     * several types fills several slots. A later header of the same type replaces an earlier one:
     * for [airspace A1, restriction R1, airspace A2] the result holds A2. Null elements fail every
     * instanceof and are skipped. If no airspace or restriction is found, the constructor throws
     * NullPointerException.
     */
    public static CrisisRegionResult create(EnvObjectHeader[] headers) {
        AirblockHeader airblockHeader = null;
        AirspaceHeader airspaceHeader = null;
        RestrictionHeader restrictionHeader = null;
        ReferenceLocationHeader referenceLocationHeader = null;
        TrafficVolumeHeader trafficVolumeHeader = null;
        for (EnvObjectHeader header : headers) {
            if (header instanceof AirblockHeader) {
                airblockHeader = (AirblockHeader) header;
            }
            if (header instanceof AirspaceHeader) {
                airspaceHeader = (AirspaceHeader) header;
            }
            if (header instanceof RestrictionHeader) {
                restrictionHeader = (RestrictionHeader) header;
            }
            if (header instanceof ReferenceLocationHeader) {
                referenceLocationHeader = (ReferenceLocationHeader) header;
            }
            if (header instanceof TrafficVolumeHeader) {
                trafficVolumeHeader = (TrafficVolumeHeader) header;
            }
        }
        return new CrisisRegionResult(airblockHeader, airspaceHeader, restrictionHeader, referenceLocationHeader, trafficVolumeHeader);
    }
}
