/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.cua.domain.env;

public enum EnvObjectType {
    AERODROME, AIRBLOCK, AIRCRAFT, AIRSPACE, FLOW, POINT, REFLOC, RESTRICTION, RESTRICTIONGROUP, ROUTE, SETOFAERODROME, TRAFFICVOLUME, TRAFFICVOLUMESET, UNIT
}
