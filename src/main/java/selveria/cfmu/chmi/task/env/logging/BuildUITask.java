/*
 * Fetches every logging event classification info for the given user from the logging service and
 * passes it to the responsible controller, which builds the query interface from it. On a null
 * reply it shows an error prompt, finishes the task with a warning, and asks the controller to
 * prepare a shutdown. The shutdown itself happens later, in the listener, once that preparation
 * completes.
 */
package selveria.cfmu.chmi.task.env.logging;

import selveria.cfmu.chmi.controller.env.logging.LoggingQueryControllerStub;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.LoggingCuaServiceProvider;
import selveria.cfmu.cua.domain.logging.LogEventClassifInfo;

import java.util.Arrays;

/**
 * This class calls for data to build up the interface
 */
public class BuildUITask extends AbstractTask<LoggingQueryControllerStub> {

	private String user;

	public BuildUITask(UsageContext context, String userName) {
		super(context, "Build UI");
		user = userName;
	}

	@Override
	protected void doExecute() throws ServiceException {
		LogEventClassifInfo[] result = LoggingCuaServiceProvider
				.getAllEventInfos(getContextualString(), this.user);

		if (result == null) {
			// failed
			getResponsibleController().notifyMessage(MessageLevel.ERROR,
					getName(), null, getName() + " request was unsuccessful.",
					PromptOptions.OK);
			setStatusFinishedWarning(getName() + " request was unsuccessful.");
			// prepare a shutdown
			getResponsibleController().prepareShutdown(
					new IProcedureStatusListener() {
						public void procedureCompleted(ProcedureStatus status) {
							// Shutdown runs only when the preparation reports SUCCESS; any other
							// status leaves the application running.
							if (status == ProcedureStatus.SUCCESS) {
								getResponsibleController().shutdown();
							}
						}
					});
		} else {
			// Any non-null array, even an empty one, takes this branch and is handed over as a
			// fixed-size list view of the array.
			getResponsibleController().buildUI(Arrays.asList(result));
		}
	}

	@Override
	public boolean canBeForgotten() {
		return true;
	}
}
