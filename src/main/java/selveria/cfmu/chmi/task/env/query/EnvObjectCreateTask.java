/*
 * Starts creation of a new environment object from the given header and object through the
 * environment application controller. doExecute first looks for objects with the same business id
 * that are valid from the current release date onwards, and asks the user whether to continue if
 * any exist. It then launches creation in one of two ways. For aerodromes, points and units with
 * NES embedding on, it passes no DMR id. Otherwise it passes the id of a DMR the user picks, and
 * picking none cancels the task.
 */
package selveria.cfmu.chmi.task.env.query;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.EnvQueryByTypeControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

public class EnvObjectCreateTask<O extends EnvObject, R extends EnvObjectHeader, S extends EnvQueryByTypeControllerStub>
		extends
			AbstractTask<S> {

	private final EnvApplicationControllerStub envCtrl;
    private final R ref;
    private final O obj;
    private final boolean useNesEmbedding;

	public EnvObjectCreateTask(final UsageContext context, final String name,
			final EnvApplicationControllerStub envCtrl, final R ref, final O obj, final boolean useNesEmbedding) {
		super(context, name);
		this.envCtrl = envCtrl;
		this.ref = ref;
		this.obj = obj;
		this.useNesEmbedding = useNesEmbedding;
	}

	protected void doExecute() throws ServiceException {
		final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

		// Warn if an object with the given id already exists
		final DateTime currentAiracStart = DateHelper.createDateTime(dr.getMdr().getReleaseId().getReleaseDate().getTime());
		// The search period runs from the current release's date to ETERNITY, so an object valid
		// at any time from then on counts as an existing id.
		final Period validity = new Period();
		validity.setStart(currentAiracStart);
		validity.setEnd(DateHelper.ETERNITY);
		// An empty business id skips the duplicate lookup and goes straight to creation.
		if (!EnvObjectHeaderHelper.getBusinessId(ref).equals("")) {
			List<EnvObjectHeader> results = CuaServiceProvider
					.query(getContextualString(), dr.getCuaDataRelease(), validity, EnvObjectHeaderHelper.getBusinessId(ref),
							EnvObjectHeaderHelper.convertDeprecatedEnvObjectType(ref));
			if (results.size() > 0) {
				final PromptChoices choice = displayInfo("Warning", "",
						"The given id already exists in the ENV database. Do you wish to continue?",
						PromptOptions.YES_NO);
				// Answering NO stops here before any creation is launched, and any other answer
				// continues.
				if (choice == PromptChoices.NO)
					return;
			}
		}
		EnvObjectType type = EnvObjectHeaderHelper.getType(ref);
		switch(type){
			case AERODROME :
			case POINT     :
			case UNIT      :
				// The null DMR id means these three types are created without a DMR when NES
				// embedding is enabled.
				if (useNesEmbedding) {
					envCtrl.launchCreation(getContext(), dr, null, ref, obj);
					break;
				}
				// Without NES embedding, fall through to the DMR-based creation
			default : {
				// Retrieve the current status started DMR
				DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
				if (dmr == null) {
					setStatusCancelled(null);
					return;
				}
				envCtrl.launchCreation(getContext(), dr, dmr
		                   .getData().getId(), ref, obj);
				}
		}

	}

}
