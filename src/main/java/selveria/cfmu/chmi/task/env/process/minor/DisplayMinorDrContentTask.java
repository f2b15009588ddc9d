/*
 * Fetches the live updates of one minor data release and passes them to the content controller for
 * display. doExecute asks ProcessCuaServiceProvider for the updates of the release given to the
 * constructor, and a null reply becomes an error dialog and a warning status. When the service
 * fails because the release no longer exists, the user is asked whether to leave that context. If
 * they agree, the current release is swapped, and an asynchronous listener sets the task's final
 * status later.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.process.minor.MinorDRContentControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.Arrays;

/**
 * Task which displays the live updates contained in a minor data release
 *
 */
public class DisplayMinorDrContentTask extends AbstractTask<MinorDRContentControllerStub>
{
	/** Data release */
	private ChmiDataRelease release;

	/**
	 * Constructor.
	 *
	 * @param context usage context
	 * @param release release
	 */
	public DisplayMinorDrContentTask(UsageContext context, ChmiDataRelease release)
	{
		super(context, "Minor Data Release Content");
		this.release = release;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doExecute() throws ServiceException
	{
		// Stays null only when the service call itself returns null, which is handled after the
		// try block.
		MiDRLiveUpdate[] result = null;
		try
		{
			result = ProcessCuaServiceProvider.retrieveLiveUpdates(
					getContextualString(),
					release.getKind(),
					release.getCuaDataRelease());
		}
		catch (EnvServiceException e)
		{
			LoggerAccess.getLogger().log("Exception occured during the shutdown rolling back procedure : " + e.getMessage());

			// Only a failure whose message starts with this prefix offers recovery; any other
			// failure, or a reply that is not OK, falls through to the rethrow below.
			if (e.getMessage().startsWith("Minor Data Release does not exist"))
			{
				//there's no point in keeping the invalid context --> go back to the default context

				PromptChoices prompt = getResponsibleController().notifyMessage(MessageLevel.QUESTION,
						getName(),
						"You are currently working on an invalid minor data release : " + release.getCuaDataRelease().getId(),
						"Do you want CHMI to exit this invalid context?",
						PromptOptions.YES_NO);

				if (prompt.equals(PromptChoices.OK))
				{
					// Builds a replacement release from the current one with null as its second
					// argument and lets the CHMI controller switch to it; the task status is set
					// inside the listener, not here.
					ChmiDataRelease newDr = new ChmiDataRelease(release, null);
					ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, new IProcedureStatusListener()
					{
						public void procedureCompleted(ProcedureStatus status)
						{
							if (status == ProcedureStatus.SUCCESS)
							{
								setStatusFinishedSuccess("CHMI went back to a normal context");
							}
							else
							{
								setStatusFinishedError("CHMI failed to recover to a normal context");
							}
						}
					});
					// Returning skips both the rethrow and the result handling, so the outcome of
					// this path comes only from the listener callback.
					return;
				}
			}

			throw e;
		}

		if (result == null)
		{
			// A null reply is not treated as an exception: the user sees an error dialog, yet the
			// task ends with a warning rather than an error status.
			getResponsibleController().notifyMessage(MessageLevel.ERROR,
					getName(),
					null,
					getName() + " request is unsuccessful.",
					PromptOptions.OK);

			setStatusFinishedWarning(getName() + " request is unsuccessful.");
		}
		else
		{
			//set the content of the live updates to the Minor Data Release table
			getResponsibleController().displayMinorDrContent(Arrays.asList(result));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canBeForgotten()
	{
		return true;
	}
}
