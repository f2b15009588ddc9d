/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.rs;

public class HSRestrictionUpdate extends AbstractRestrictionUpdate {
    private HSRestrictionStateUpdate[] states;

    public HSRestrictionStateUpdate[] getStates() {
        return states;
    }

    public void setStates(HSRestrictionStateUpdate[] states) {
        this.states = states;
    }
}
