package selveria.cfmu.chmi.model;

import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.PRV;

/**
 * A data release as the client knows it: a major data release (MDR) or a prevalidation one (PRV),
 * optionally with the minor data release the user works in on top of it.
 */
public class ChmiDataRelease {

    private final MDR mdr;

    private final PRV prv;

    private final String minorDRId;

    /**
     * Creates a major data release.
     *
     * @param mdr the major data release
     */
    public ChmiDataRelease(final MDR mdr) {
        this(mdr, null, null);
    }

    /**
     * Creates a prevalidation data release.
     *
     * @param prv the prevalidation data release
     */
    public ChmiDataRelease(final PRV prv) {
        this(null, prv, null);
    }

    /**
     * Creates the same data release with another minor data release.
     *
     * @param base the data release
     * @param minorDRId the minor data release id, null for the data release alone
     */
    public ChmiDataRelease(final ChmiDataRelease base, final String minorDRId) {
        this(base.mdr, base.prv, minorDRId);
    }

    private ChmiDataRelease(final MDR mdr, final PRV prv, final String minorDRId) {
        this.mdr = mdr;
        this.prv = prv;
        this.minorDRId = minorDRId;
    }

    public DataReleaseKind getKind() {
        return prv != null ? DataReleaseKind.PREVALIDATION : DataReleaseKind.MAJOR;
    }

    /**
     * @return the major data release, null for a prevalidation one
     */
    public MDR getMdr() {
        return mdr;
    }

    /**
     * @return the prevalidation data release, null for a major one
     */
    public PRV getPrv() {
        return prv;
    }

    public String getMinorDRId() {
        return minorDRId;
    }

    /**
     * @return the CUA data release of the major (or prevalidation) data release alone
     */
    public DataRelease getCuaMajorDataRelease() {
        return new DataRelease(getDrId(), getKind(), null);
    }

    /**
     * @return the CUA data release mixing the major (or prevalidation) data release and the minor one
     */
    public DataRelease getCuaDataRelease() {
        return new DataRelease(getDrId(), getKind(), minorDRId);
    }

    private String getDrId() {
        return mdr != null ? mdr.getDrId() : prv.getSignature().getDrId();
    }
}
