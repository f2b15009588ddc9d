/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class BasicEnvObjectHeader extends EnvObjectHeader {
    private EnvObjectType type;

    public EnvObjectType getType() {
        return type;
    }

    public void setType(EnvObjectType type) {
        this.type = type;
    }
}
