/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import java.io.Serializable;

public class FuaRestrictionForRsa implements Serializable {
    private String fuaRestrictionOrGroup;
    private Boolean enabled;
    private Boolean defaultActive;
    private FuaRestrictionForRsa[] children;

    public String getFuaRestrictionOrGroup() {
        return fuaRestrictionOrGroup;
    }

    public void setFuaRestrictionOrGroup(String fuaRestrictionOrGroup) {
        this.fuaRestrictionOrGroup = fuaRestrictionOrGroup;
    }

    public boolean isEnabledNull() {
        return enabled == null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefaultActiveNull() {
        return defaultActive == null;
    }

    public boolean getDefaultActive() {
        return defaultActive;
    }

    public void setDefaultActive(Boolean defaultActive) {
        this.defaultActive = defaultActive;
    }

    public FuaRestrictionForRsa[] getChildren() {
        return children;
    }

    public void setChildren(FuaRestrictionForRsa[] children) {
        this.children = children;
    }
}
