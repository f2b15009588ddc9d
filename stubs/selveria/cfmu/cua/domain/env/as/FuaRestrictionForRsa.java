/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import java.io.Serializable;

public class FuaRestrictionForRsa implements Serializable {
    private String fuaRestrictionOrGroup;

    public String getFuaRestrictionOrGroup() {
        return fuaRestrictionOrGroup;
    }

    public void setFuaRestrictionOrGroup(String fuaRestrictionOrGroup) {
        this.fuaRestrictionOrGroup = fuaRestrictionOrGroup;
    }
}
