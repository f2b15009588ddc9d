/* Stand-in for the CUA client library (not the real NM code): the object families an export can hold, one per env object type
   (cua.domain.env.EnvObjectType) of the same name. */
package selveria.cfmu.cua.domain.env.process;

public enum ErsType {
    AERODROME, AIRBLOCK, AIRCRAFT, AIRSPACE, FLOW, POINT, REFLOC, RESTRICTION, RESTRICTIONGROUP, ROUTE, SETOFAERODROME,
    TRAFFICVOLUME, TRAFFICVOLUMESET, UNIT
}
