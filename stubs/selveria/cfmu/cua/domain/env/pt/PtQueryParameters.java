/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.pt;

import selveria.cfmu.airspace.iem.PointType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class PtQueryParameters extends QueryParameters {
    private String bidPattern;
    private PointType[] ptTypes;
    private String position;

    public String getBidPattern() {
        return bidPattern;
    }

    public void setBidPattern(String bidPattern) {
        this.bidPattern = bidPattern;
    }

    public PointType[] getPtTypes() {
        return ptTypes;
    }

    public void setPtTypes(PointType[] ptTypes) {
        this.ptTypes = ptTypes;
    }

    /** The position of the points wanted, in the long form ddmmssNdddmmssW; null for any. */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public PtQueryParameters copy() {
        return (PtQueryParameters) clone();
    }
}
