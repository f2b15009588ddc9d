/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class AerodromeHeader extends EnvObjectHeader {
}
