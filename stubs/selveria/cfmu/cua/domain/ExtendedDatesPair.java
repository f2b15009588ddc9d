/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ExtendedDatesPair implements Serializable {
    private ExtendedDate wef;
    private ExtendedDate til;

    public ExtendedDate getWef() {
        return wef;
    }

    public void setWef(ExtendedDate wef) {
        this.wef = wef;
    }

    public ExtendedDate getTil() {
        return til;
    }

    public void setTil(ExtendedDate til) {
        this.til = til;
    }
}
