/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.env.AirspaceType;
import selveria.cfmu.cua.domain.env.AuaType;
import selveria.cfmu.cua.domain.env.IrType;
import selveria.cfmu.cua.domain.env.RsaType;
import selveria.cfmu.cua.domain.env.SectorType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class AsQueryParameters extends QueryParameters {
    private String idPattern;
    private AirspaceType[] asTypePattern;
    private SectorType[] sectorTypePattern;
    private AuaType[] auaTypePattern;
    private IrType[] irTypePattern;
    private RsaType[] rsaTypePattern;

    public String getIdPattern() {
        return idPattern;
    }

    public void setIdPattern(String idPattern) {
        this.idPattern = idPattern;
    }

    public AirspaceType[] getAsTypePattern() {
        return asTypePattern;
    }

    public void setAsTypePattern(AirspaceType[] asTypePattern) {
        this.asTypePattern = asTypePattern;
    }

    public void setSectorTypePattern(SectorType[] sectorTypePattern) {
        this.sectorTypePattern = sectorTypePattern;
    }

    public void setAuaTypePattern(AuaType[] auaTypePattern) {
        this.auaTypePattern = auaTypePattern;
    }

    public void setIrTypePattern(IrType[] irTypePattern) {
        this.irTypePattern = irTypePattern;
    }

    public void setRsaTypePattern(RsaType[] rsaTypePattern) {
        this.rsaTypePattern = rsaTypePattern;
    }

    public AsQueryParameters copy() {
        return (AsQueryParameters) clone();
    }
}
