/*
 * Loads the tower units covered by a given unit over a validity period and shows them as its
 * servicing towers in the ATSS relationships panel. doExecute sends a unit query with a coveredBy
 * criterion and a TWR type pattern through CuaServiceProvider. A null reply shows an error and
 * finishes the task in error. Any array, empty or not, goes to the controller.
 */
package selveria.cfmu.chmi.task.env.ut;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.chmi.controller.env.query.ut.AtssRelationshipsPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;

import java.util.Arrays;

public class LoadTwrUnitsTask extends AbstractTask<AtssRelationshipsPanelControllerStub> {

    private final ChmiDataRelease dr;
    private final UnitHeader ref;
    private final Period validityPeriod;

    public LoadTwrUnitsTask(UsageContext context, ChmiDataRelease dr, Period validityPeriod, UnitHeader ref) {
	super(context, "Load TWR units for ATSS" + EnvObjectHeaderHelper.getBusinessId(ref));
	this.dr = dr;
	this.ref = ref;
	this.validityPeriod = validityPeriod;
    }

    @Override
    protected void doExecute() throws ServiceException {
	UtQueryParameters params = new UtQueryParameters();
	params.setReferencePeriod(validityPeriod);
	params.setCoveredBy(ref);
	// The type pattern holds only TWR and is sent together with the coveredBy criterion.
	params.setTypePattern(new UnitType[] { UnitType.TWR });
	EnvObjectHeader[] objects = CuaServiceProvider.queryUt(getContextualString(), dr.getCuaDataRelease(), params);
	// A null reply is reported as the unit no longer existing, and displayServicingTowers is then
	// never called.
	if (objects == null) {
	    displayError("Load TWR units for ATSS", "", "Object does no longer exist");
	    setStatusFinishedError(null);
	} else {
	    // An empty array only adds an info prompt, and the controller still receives the empty
	    // list.
	    if (objects.length == 0)
		displayInfo("TWR Unit", "", "No Results found for 'TWR Unit' Load", PromptOptions.OK);
	    getResponsibleController().displayServicingTowers(Arrays.asList(objects));
	}
    }

}
