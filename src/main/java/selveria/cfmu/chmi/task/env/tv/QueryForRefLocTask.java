/*
 * Queries reference locations that match a stored query and hands one chosen header to the TV
 * edition controller. A single result is taken directly. Several results are given to the
 * controller to pick from. No results lead to an error message. In every case completeEdition then
 * runs with the stored model id.
 */
package selveria.cfmu.chmi.task.env.tv;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.chmi.controller.env.query.tv.TvEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class QueryForRefLocTask extends AbstractTask<TvEditionControllerStub> {

    private final ChmiDataRelease dr;
    private final RlQueryParameters query;
    private String modelId;


    public QueryForRefLocTask(UsageContext context, String modelId, ChmiDataRelease dr, RlQueryParameters query) {
	// The task label calls query.getIdPattern(), so a null query fails here before any field is
	// set.
	super(context, "Query " + query.getIdPattern());
	this.dr = dr;
	this.query = query;
	this.modelId = modelId;
    }

    @Override
    public boolean canBeForgotten() {
	return true;
    }

    @Override
    protected void doExecute() throws ServiceException {
	ReferenceLocationHeader[] results = CuaServiceProvider.queryRl(getContextualString(), dr.getCuaDataRelease(), query);
	List<EnvObjectHeader> refs = new ArrayList<EnvObjectHeader>();
	for (ReferenceLocationHeader res : results) {
	    ReferenceLocationHeader ref = new ReferenceLocationHeader();
	    ref.setBusinessId(EnvObjectHeaderHelper.getBusinessId(res));
	    ref.setUid(res.getUid());
	    refs.add(res);
	}
	EnvObjectHeader choice = null;
	// With no results choice stays null, so completeEdition below still runs and receives null
	// after the error message is shown.
	if (results.length == 1) {
	    choice = results[0];
	} else if (results.length > 1) {
	    choice = getResponsibleController().selectAmongMultipleResults(refs);
	} else {
	    displayError("Query does not exist", "", "Query does not exist");
	}
	getResponsibleController().completeEdition(modelId, -1, -1, choice);
    }

}
