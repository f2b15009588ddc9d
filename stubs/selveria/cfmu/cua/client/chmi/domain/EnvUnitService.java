/* Stand-in for the CUA server (not the real NM code): the unit service. A unit's states hold its relationships:
   each names another unit and the role that unit plays for it (its parent, its receiver, the ATS system comprising
   it, the unit covering it, a unit it interfaces with). Queries and where-used read them within the reference period. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.UnitRole;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.update.ut.UnitUpdate;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UnitRelationship;
import selveria.cfmu.cua.domain.env.ut.UnitState;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;
import selveria.cfmu.cua.domain.env.ut.UtWhereUsedQueryParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class EnvUnitService extends EnvObjectService<Unit, UnitUpdate, UnitHeader, UtQueryParameters> {
    EnvUnitService(ServerState state) {
        super(state, Unit.class, "UT", UnitHeader::new, UtQueryParameters::getIdPattern,
                (q, h) -> in(q.getTypePattern(), h.getUnitType()), (h, x) -> h.setUnitType(x.getUnitType()));
    }

    /** The units of the id and type patterns that are comprised by, covered by and interface with the units named;
     *  refused when a unit named does not exist. */
    @Override
    public MethodResult<UnitHeader[]> query(DataRelease ddr, UtQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            MethodResult<UnitHeader[]> all = super.query(ddr, params, ctx);
            if (all.getResult() == null) {
                return all;
            }
            for (UnitHeader named : new UnitHeader[] {params.getComprisedBy(), params.getCoveredBy(), params.getInterfacesWith()}) {
                if (named != null && find(ddr, named.getUid()) == null) {
                    return MethodResult.failure("Unknown uid " + named.getUid());
                }
            }
            List<UnitHeader> result = new ArrayList<UnitHeader>();
            for (UnitHeader header : all.getResult()) {
                Unit unit = find(ddr, header.getUid());
                if (related(unit, params.getComprisedBy(), UnitRole.COMPRISING, params.getReferencePeriod())
                        && related(unit, params.getCoveredBy(), UnitRole.COVERING, params.getReferencePeriod())
                        && related(unit, params.getInterfacesWith(), UnitRole.INTERFACING, params.getReferencePeriod())) {
                    result.add(header);
                }
            }
            return MethodResult.success(result.toArray(new UnitHeader[0]));
        }
    }

    /** With unit roles: the units for which the unit plays one of the roles (none when units are not among the object
     *  types asked for); otherwise every object that holds the unit. */
    @Override
    public MethodResult<EnvObjectHeader[]> whereUsed(DataRelease ddr, String uid, WhereUsedQueryParameters params, ClientContext ctx) {
        if (!(params instanceof UtWhereUsedQueryParameters) || ((UtWhereUsedQueryParameters) params).getUnitRoles() == null) {
            return super.whereUsed(ddr, uid, params, ctx);
        }
        synchronized (state) {
            if (find(ddr, uid) == null) {
                return MethodResult.failure("Unknown uid " + uid);
            }
            UnitHeader ref = new UnitHeader();
            ref.setUid(uid);
            UnitRole[] roles = ((UtWhereUsedQueryParameters) params).getUnitRoles();
            List<EnvObjectHeader> result = new ArrayList<EnvObjectHeader>();
            for (EnvObject object : state.view(ddr).values()) {
                if (object instanceof Unit && in(params.getObjectTypes(), EnvObjectType.UNIT)
                        && Arrays.stream(roles).anyMatch(role -> related((Unit) object, ref, role, params.getReferencePeriod()))) {
                    result.add(state.header(object));
                }
            }
            result.sort(Comparator.comparing(h -> String.valueOf(h.getBusinessId())));
            return MethodResult.success(result.toArray(new EnvObjectHeader[0]));
        }
    }

    /** True when no other unit is named, or when the unit has, in a state of the period, a relationship in which the
     *  other unit plays the role. */
    private static boolean related(Unit unit, UnitHeader other, UnitRole role, Period period) {
        if (other == null) {
            return true;
        }
        for (UnitState s : unit.getStates() == null ? new UnitState[0] : unit.getStates()) {
            if (s.getPeriod() == null || s.getPeriod().overlaps(period)) {
                for (UnitRelationship r : s.getRelationships() == null ? new UnitRelationship[0] : s.getRelationships()) {
                    if (r.getRole() == role && r.getUnit() != null && other.getUid().equals(r.getUnit().getUid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
