/*
 * Resolves text typed into a table cell to a single point and hands it back to the edition
 * controller for that cell. A point query over one cycle from the data release's release date is
 * run with the text as a business-id pattern, and if nothing matches, the text is converted to a
 * coordinate and queried as a position instead. One match is used directly, several are offered to
 * the controller for a choice, and none shows an error. In each case completeEdition then receives
 * the table id, row, column and the choice.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.util.AiracHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.util.ArrayList;
import java.util.List;

public class QueryForOtsPointsTask<R extends EnvObjectHeader,
                                   O extends EnvObject,
                                   L extends EnvObjectUpdate,
                                   S extends EnvObjectState>
	extends AbstractTask<EnvObjectEditionControllerStub<R,O,L,S>>

{
	private final ChmiDataRelease dr;
	/**
	 * Table id, row and column identify the cell being edited and are passed unchanged to
	 * completeEdition.
	 */
	private final String tableId;
	private final int row;
	private final int col;
	/**
	 * The user's text, tried first as a business-id pattern and then as a coordinate.
	 */
	private final String query;

	public QueryForOtsPointsTask(UsageContext context, ChmiDataRelease dr, String tableId, int row, int col, String query)
	{
		super(context, "Query " + query);
		this.dr = dr;
		this.tableId = tableId;
		this.row = row;
		this.col = col;
		this.query = query;
	}

	@Override
	public boolean canBeForgotten() 										
	{ 
		return true; 
	}

	
	@Override
	protected void doExecute() throws ServiceException
	{
		Period period = new Period();
		// The start is the release date from the data release's release id, and the end is this
		// time value plus AiracHelper.CYCLE_LENGTH.
		period.setStart(dr.getMdr().getReleaseId().getReleaseDate());
		// reference period of 28 days from the release date
		period.setEnd(DateHelper.createDateTime(period.getStart().getTime() + AiracHelper.CYCLE_LENGTH));

		PtQueryParameters ptParams = new PtQueryParameters();
		ptParams.setReferencePeriod(period);
		ptParams.setBidPattern(query);

		PointHeader[] results = CuaServiceProvider.queryPt(getContextualString(), dr.getCuaDataRelease(), ptParams);
		if (results.length == 0)
		{
			// retry as a position query
			ptParams.setBidPattern(null);
			ptParams.setReferencePeriod(period);
			// OtsPointUtils rewrites the typed coordinate into the long format that the position
			// query takes.
			ptParams.setPosition(OtsPointUtils.convertCoordinateToLongFormat(query));
		}
		
		// This also runs when the first query found points; its parameters are then unchanged, so
		// the name query is repeated and its result replaces the first.
		results = CuaServiceProvider.queryPt(getContextualString(), dr.getCuaDataRelease(), ptParams);
		
		List<EnvObjectHeader> refs = new ArrayList<EnvObjectHeader>();
		// Each returned point header is added to the list as it is.
		for (PointHeader res : results)
		{
			BasicEnvObjectHeader ref = new BasicEnvObjectHeader();
			ref.setType(EnvObjectType.POINT);
			ref.setBusinessId(EnvObjectHeaderHelper.getBusinessId(res));
			ref.setUid(res.getUid());
			refs.add(res);
		}
		
		EnvObjectHeader choice = null;
		
		if (refs.size() == 1)
		{
			choice = refs.get(0);
		}
		else if (refs.size() > 1)
		{
			choice = getResponsibleController().selectAmongMultipleResults(refs);
		}
		else
		{
			// After the error, choice is still null, and that null is what completeEdition
			// receives.
			displayError("Object does not exist", "", "Object " + query + " does not exist"); 
		}

		getResponsibleController().completeEdition(tableId, row, col, choice);
	}

	
}
