/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import java.io.Serializable;

public class FuaRestrictionActivation implements Serializable {
    private String fuaRestrictionOrGroupId;
    private boolean active;
    private FuaRestrictionActivation[] children;

    public String getFuaRestrictionOrGroupId() {
        return fuaRestrictionOrGroupId;
    }

    public void setFuaRestrictionOrGroupId(String fuaRestrictionOrGroupId) {
        this.fuaRestrictionOrGroupId = fuaRestrictionOrGroupId;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public FuaRestrictionActivation[] getChildren() {
        return children;
    }

    public void setChildren(FuaRestrictionActivation[] children) {
        this.children = children;
    }

    /** A deep copy: the children are copied too. */
    public FuaRestrictionActivation copy() {
        FuaRestrictionActivation copy = new FuaRestrictionActivation();
        copy.setFuaRestrictionOrGroupId(fuaRestrictionOrGroupId);
        copy.setActive(active);
        if (children != null) {
            copy.setChildren(new FuaRestrictionActivation[children.length]);
            for (int i = 0; i < children.length; i++) {
                copy.getChildren()[i] = children[i].copy();
            }
        }
        return copy;
    }
}
