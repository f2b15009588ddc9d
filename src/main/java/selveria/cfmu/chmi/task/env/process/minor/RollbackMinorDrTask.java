/*
 * Asks the process service to roll back the minor data release given to the constructor and
 * reports the outcome. A null reply or a false status ends the task with a warning and a dialog;
 * for a false status, the dialog and the status message include the service's description. On
 * success an info dialog is shown, and the CHMI controller is switched to a release derived from
 * the current one.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.process.minor.MinorDRContentControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * Task which relates to the rollbacking of the open minor data releases
 *
 */
public class RollbackMinorDrTask extends AbstractTask<MinorDRContentControllerStub>
{
	/** Data release */
	private ChmiDataRelease release;

	/**
	 * Constructor.
	 *
	 * @param context usage context
	 * @param release release
	 */
	public RollbackMinorDrTask(UsageContext context, ChmiDataRelease release)
	{
		super(context, "Rollback Minor DR");
		this.release = release;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doExecute() throws ServiceException
	{
		BooleanStatus result = ProcessCuaServiceProvider.rollbackMiDR(getContextualString(),
				release.getKind(),
				release.getCuaDataRelease());

		if (result == null)
		{
			getResponsibleController().notifyMessage(MessageLevel.WARNING,
					getName(),
					null,
					getName() + " request was unsuccessful.",
					PromptOptions.OK);

			setStatusFinishedWarning(getName() + " request was unsuccessful.");
		}
		else if (!result.getStatus())
		{
			// A reply that exists but reports false carries a description, which is shown to the
			// user and becomes the task's status message.
			getResponsibleController().notifyMessage(MessageLevel.WARNING,
					getName(),
					null,
					getName() + " request was unsuccessful.\n" + result.getDescription(),
					PromptOptions.OK);

			setStatusFinishedWarning(result.getDescription());
		}
		else
		{
			getResponsibleController().notifyMessage(MessageLevel.INFO,
					getResponsibleController().getName(),
					null,
					getName() + " request was successful",
					PromptOptions.OK);
			setStatusFinishedSuccess(getName() + " : request was successful");
			// After a successful rollback the current release is replaced by one built from it
			// with null as its second argument; no listener is passed, since the task status is
			// already final.
			ChmiDataRelease newDr = new ChmiDataRelease(release, null);
			ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
		}
	}
}
