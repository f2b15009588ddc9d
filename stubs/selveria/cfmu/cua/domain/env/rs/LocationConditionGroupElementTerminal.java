/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class LocationConditionGroupElementTerminal extends LocationConditionGroupElement {
    private TerminalLocationElement[] terminalLocation;

    public TerminalLocationElement[] getTerminalLocation() {
        return terminalLocation;
    }

    public void setTerminalLocation(TerminalLocationElement[] terminalLocation) {
        this.terminalLocation = terminalLocation;
    }
}
