/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.env.RsaType;

public class RsaState extends AirspaceState {
    private String name;
    private RsaType rsaType;
    private int skipIn;
    private int skipOut;
    private String locationIndicator;
    private String airspaceIndicator;
    private boolean autoDSTChangeEnabled;
    private boolean flexibleUse;
    private boolean fuaLevel1;
    private boolean fuaLevel2;
    private boolean fuaLevel3;
    private boolean fbz;
    private boolean defaultForActivation;
    private SpaceBlock[] spaceBlocks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRsaType(RsaType rsaType) {
        this.rsaType = rsaType;
    }

    public void setSkipIn(int skipIn) {
        this.skipIn = skipIn;
    }

    public void setSkipOut(int skipOut) {
        this.skipOut = skipOut;
    }

    public void setLocationIndicator(String locationIndicator) {
        this.locationIndicator = locationIndicator;
    }

    public void setAirspaceIndicator(String airspaceIndicator) {
        this.airspaceIndicator = airspaceIndicator;
    }

    public void setAutoDSTChangeEnabled(boolean autoDSTChangeEnabled) {
        this.autoDSTChangeEnabled = autoDSTChangeEnabled;
    }

    public void setFlexibleUse(boolean flexibleUse) {
        this.flexibleUse = flexibleUse;
    }

    public void setFuaLevel1(boolean fuaLevel1) {
        this.fuaLevel1 = fuaLevel1;
    }

    public void setFuaLevel2(boolean fuaLevel2) {
        this.fuaLevel2 = fuaLevel2;
    }

    public void setFuaLevel3(boolean fuaLevel3) {
        this.fuaLevel3 = fuaLevel3;
    }

    public void setFbz(boolean fbz) {
        this.fbz = fbz;
    }

    public void setDefaultForActivation(boolean defaultForActivation) {
        this.defaultForActivation = defaultForActivation;
    }

    public void setSpaceBlocks(SpaceBlock[] spaceBlocks) {
        this.spaceBlocks = spaceBlocks;
    }
}
