/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.airspace.iem;

public enum RouteType {
    ATS, DCT, SID, STAR, IAP, OTS
}
