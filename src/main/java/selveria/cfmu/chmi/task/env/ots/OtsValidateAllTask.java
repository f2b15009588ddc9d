/*
 * Resolves a free-text list of point identifiers or coordinates into point headers. The query is
 * split on whitespace and commas. Each token is first looked up as a business id pattern, and if
 * nothing matches, as a position after conversion to long coordinate format; both lookups use a
 * 28-day period starting at the release date. One match is taken directly, while several are
 * handed to the controller for the user to choose. At the first token with no match, that token
 * and all remaining ones become unrecognized, and both lists go to the controller.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Check an entire OTS route without adding intermediate waypoints.
 */
public class OtsValidateAllTask extends AbstractTask<RtEditionControllerStub> {

	private final ChmiDataRelease dr;
	private final String query;

	/**
	 * Constructor.
	 * 
	 * @param context execution context
	 * @param dr data release
	 * @param query query to be processed
	 */
	public OtsValidateAllTask(final UsageContext context, final ChmiDataRelease dr, final String query) {
		super(context, "Validate All " + query);
		this.dr = dr;
		this.query = query;
	}

	public boolean canBeForgotten() {
		return true;
	}

	@Override
	protected void doExecute() throws ServiceException {
		// creates the default query
		Period period = new Period();
		period.setStart(dr.getMdr().getReleaseId().getReleaseDate());
		// The L suffix keeps the product in long arithmetic: 28 days is 2,419,200,000 ms, which is
		// more than the int maximum of 2,147,483,647.
		period.setEnd(DateHelper.createDateTime(period.getStart().getTime() + (28 * 24 * 60 * 60 * 1000L)));
		PtQueryParameters ptParams = new PtQueryParameters();
		ptParams.setReferencePeriod(period);
		List<EnvObjectHeader> recognizedRefs = new ArrayList<EnvObjectHeader>();
		List<String> unrecognizedRefs = new ArrayList<String>();
		PointHeader[] results;

		final StringTokenizer tokenizer;
		tokenizer = new StringTokenizer(query, " \t\n\r\f,");
		String token = "";
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			ptParams.setBidPattern(token);
			results = CuaServiceProvider.queryPt(getContextualString(), dr.getCuaDataRelease(), ptParams);
			if (results.length == 0) {
				// try to handle the case of a coordinates
				ptParams.setBidPattern(null);
				ptParams.setReferencePeriod(period);
				// For example, "50/20" becomes "500000N0200000W", while tokens containing * or ?
				// are passed unchanged.
				ptParams.setPosition(OtsPointUtils.convertCoordinateToLongFormat(token));
				results = CuaServiceProvider.queryPt(getContextualString(), dr.getCuaDataRelease(), ptParams);
				ptParams.setPosition(null);
			}
			// collect the matching point headers
			List<EnvObjectHeader> refs = new ArrayList<EnvObjectHeader>();
			for (PointHeader res : results) {
				BasicEnvObjectHeader ref = new BasicEnvObjectHeader();
				ref.setType(EnvObjectType.POINT);
				ref.setBusinessId(EnvObjectHeaderHelper.getBusinessId(res));
				ref.setUid(res.getUid());
				refs.add(res);
			}
			EnvObjectHeader choice = null; // the single result, or the one selected by the user among several
			if (refs.size() == 1) {
				choice = refs.get(0);
			} else if (refs.size() > 1) {
				choice = getResponsibleController().selectAmongMultipleResults(refs);
			}
			// Equivalent to refs.size() >= 1.
			if (refs.size() == 1 || refs.size() > 1) {
				// choice is null when the user cancelled the selection
				recognizedRefs.add(choice);
			} else {
				unrecognizedRefs.add(token);
				while (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
					unrecognizedRefs.add(token);
				}
			}

		}
		getResponsibleController().handleValidateAllResults(recognizedRefs, unrecognizedRefs);
	}
}
