/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.airspace.iem;

public enum EnvObjectType {
    AERODROME, AIRBLOCK, AIRCRAFT, AIRSPACE, AUP, AERODROME_SET, FLOW, POINT, REPETITIVE_AUP, REFERENCE_LOCATION, RESTRICTION, RESTRICTION_GROUP, OTS_ROUTE, ROUTE, TRAFFIC_VOLUME, UNIT, TRAFFIC_VOLUME_SET
}
