/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.az;

import selveria.cfmu.cua.domain.env.EnvObjectState;

public class AerodromeSetState extends EnvObjectState {
    private String[] implicitAerodromes;

    public String[] getImplicitAerodromes() {
        return implicitAerodromes;
    }

    public void setImplicitAerodromes(String[] implicitAerodromes) {
        this.implicitAerodromes = implicitAerodromes;
    }
}
