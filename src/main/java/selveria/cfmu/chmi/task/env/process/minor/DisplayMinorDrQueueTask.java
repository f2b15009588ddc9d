/*
 * Collects the live updates queued under the major data release and shows them in the queue
 * controller. The propagation signatures returned by the service are flattened into one list. A
 * null reply ends the task with a warning, and an empty list triggers an info message followed by
 * a controller shutdown.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.controller.env.process.minor.MinorDRQueueControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;
import selveria.cfmu.cua.domain.env.process.MiDRSignature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Task which displays the queue of minor data release live updates
 *
 */
public class DisplayMinorDrQueueTask extends AbstractTask<MinorDRQueueControllerStub>
{
	/** Data release */
	private ChmiDataRelease dr;

	/**
	 * Constructor.
	 *
	 * @param context usage context
	 * @param dr data release
	 */
	public DisplayMinorDrQueueTask(UsageContext context, ChmiDataRelease dr)
	{
		super(context, "Display Minor DR Queue");
		this.dr = dr;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doExecute() throws ServiceException
	{
		MiDRSignature[] result = ProcessCuaServiceProvider.viewPropagation(getContextualString(), dr.getCuaMajorDataRelease());

		if (result == null)
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR,
					getResponsibleController().getName(),
					null,
					getName() + " was unsuccessful",
					PromptOptions.OK);
			setStatusFinishedWarning(getName() + " : request was unsuccessful");

			return;
		}

		// The list keeps signature order, then each signature's own update order; for example,
		// signatures holding 2 and 3 updates yield a list of 5.
		List<MiDRLiveUpdate> liveUpdateList = new ArrayList<MiDRLiveUpdate>();
		for (MiDRSignature midr : result)
		{
			liveUpdateList.addAll(Arrays.asList(midr.getLiveUpdates()));
		}

		// The list is handed to the controller even when it is empty, before the info message
		// below is shown.
		getResponsibleController().displayQueue(liveUpdateList);

		if (liveUpdateList.size() == 0)
		{
			getResponsibleController().notifyMessage(MessageLevel.INFO,
					getResponsibleController().getName(),
					null,
					"No Minor Data Release Queue elements have been found.",
					PromptOptions.OK);

			// The controller is shut down only once prepareShutdown reports SUCCESS; any other
			// status leaves it open.
			getResponsibleController()
				.prepareShutdown(new IProcedureStatusListener()
				{
					public void procedureCompleted(ProcedureStatus status)
					{
						if (status == ProcedureStatus.SUCCESS)
						{
							getResponsibleController().shutdown();
						}
					}
				});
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
