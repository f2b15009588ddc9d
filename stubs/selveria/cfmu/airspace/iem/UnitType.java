/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.airspace.iem;

public enum UnitType {
    ACC, APP, TWR, FMP, ATSU
}
