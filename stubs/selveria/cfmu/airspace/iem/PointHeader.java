/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class PointHeader extends EnvObjectHeader {
    private PointType pointType;

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }
}
