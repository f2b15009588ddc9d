/*
 * Loads the units that interface with a given unit over a validity period and shows them in the
 * entry node relationships panel. doExecute sends a unit query through CuaServiceProvider and
 * branches on the reply. A null reply shows an error and marks the task finished in error. Any
 * array, empty or not, goes to the controller.
 */
package selveria.cfmu.chmi.task.env.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.controller.env.query.ut.EntryNodeRelationshipsPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;

import java.util.Arrays;

public class LoadAtsUnitsTask extends AbstractTask<EntryNodeRelationshipsPanelControllerStub> {

    private final ChmiDataRelease dr;
    private final UnitHeader ref;
    private final Period validityPeriod;

    public LoadAtsUnitsTask(UsageContext context, ChmiDataRelease dr, Period validityPeriod, UnitHeader ref) {
	super(context, "Load ATS units for EN" + EnvObjectHeaderHelper.getBusinessId(ref));
	this.dr = dr;
	this.ref = ref;
	this.validityPeriod = validityPeriod;
    }

    @Override
    protected void doExecute() throws ServiceException {
	UtQueryParameters params = new UtQueryParameters();
	params.setReferencePeriod(validityPeriod);
	// Unlike a comprisedBy query, ref is set as the interfacesWith criterion here.
	params.setInterfacesWith(ref);
	EnvObjectHeader[] objects = CuaServiceProvider.queryUt(getContextualString(), dr.getCuaDataRelease(), params);
	// A null reply is reported as the unit no longer existing, and displayAtsUnits is then never
	// called.
	if (objects == null) {
	    displayError("Load ATS units for EN", "", "Object does no longer exist");
	    setStatusFinishedError(null);
	} else {
	    // An empty array only adds an info prompt, and the controller still receives the empty
	    // list.
	    if (objects.length == 0)
		displayInfo("ATS Unit", "", "No Results found for 'ATS Unit' Load", PromptOptions.OK);
	    getResponsibleController().displayAtsUnits(Arrays.asList(objects));
	}
    }

}
