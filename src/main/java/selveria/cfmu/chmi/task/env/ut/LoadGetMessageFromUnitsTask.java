/*
 * Finds the units that use a given unit in the receiver role over a validity period and shows them
 * as its get-message-from units. doExecute runs a where-used query on ref, limited to UNIT objects
 * and the RECEIVER role, through CuaServiceProvider. A null reply shows an error and finishes the
 * task in error. Any array, empty or not, goes to displayGetMessageFromUnits.
 */
package selveria.cfmu.chmi.task.env.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.controller.env.query.ut.UtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.UnitRole;
import selveria.cfmu.cua.domain.env.ut.UtWhereUsedQueryParameters;

import java.util.Arrays;

public class LoadGetMessageFromUnitsTask extends AbstractTask<UtEditionControllerStub> {

    private final ChmiDataRelease dr;
    private final UnitHeader ref;
    private final Period validityPeriod;

    public LoadGetMessageFromUnitsTask(UsageContext context, ChmiDataRelease dr, Period validityPeriod,
	    UnitHeader ref) {
	super(context, "Load GetMessageFrom units for UT " + EnvObjectHeaderHelper.getBusinessId(ref));
	this.dr = dr;
	this.ref = ref;
	this.validityPeriod = validityPeriod;
    }

    @Override
    protected void doExecute() throws ServiceException {
	UtWhereUsedQueryParameters params = new UtWhereUsedQueryParameters();
	params.setReferencePeriod(validityPeriod);
	params.setObjectTypes(new EnvObjectType[] { EnvObjectType.UNIT });
	// The role filter holds only RECEIVER, which is the one difference from the child-unit query
	// built the same way.
	params.setUnitRoles(new UnitRole[] { UnitRole.RECEIVER });
	EnvObjectHeader[] objects = CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(), ref,
		params);
	// A null reply is reported as the unit no longer existing, and displayGetMessageFromUnits is
	// then skipped.
	if (objects == null) {
	    displayError("Load GetMessageFrom units for UT", "", "Object does no longer exist");
	    setStatusFinishedError(null);
	} else {
	    // An empty array only adds an info prompt before the empty list is passed on.
	    if (objects.length == 0)
		displayInfo("Get Message From", "", "No Results found for 'Get Message From' Load", PromptOptions.OK);
	    getResponsibleController().displayGetMessageFromUnits(Arrays.asList(objects));
	}
    }

}
