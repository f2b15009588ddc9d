/*
 * Lists the open minor data releases of the major release and, for each one, looks up a user and a
 * timestamp in the logging service before showing them. doExecute fetches the open releases. A
 * null reply ends with a warning, while an empty array shows an info message and shuts the
 * controller down after a successful prepareShutdown. Otherwise it resolves operator roles for
 * "ESC" and queries the log once per release by name. It fills two parallel lists and sends them
 * to the controller before the releases themselves.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.controller.env.process.minor.OpenMinorDRListControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.LoggingCuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyDateTimeValue;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyStringValue;
import selveria.cfmu.cua.domain.logging.LoggingEvent;
import selveria.cfmu.cua.domain.logging.LoggingPredicate;
import selveria.cfmu.cua.domain.logging.LoggingPredicateStringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Task which displays the list of open minor data releases
 *
 */
public class DisplayOpenMinorDrListTask extends AbstractTask<OpenMinorDRListControllerStub>
{
	/** Data release */
	private ChmiDataRelease release;

	/**
	 * One entry per open release, in the order of the service result; the entry is null where the
	 * log returned no event.
	 */
	private List<String> usersList = null;

	/**
	 * Parallel to usersList, index for index.
	 */
	private List<DateTime> timestampsList = null;
	/**
	 * Constructor.
	 *
	 * @param context usage context
	 * @param release release
	 */
	public DisplayOpenMinorDrListTask(UsageContext context, ChmiDataRelease release)
	{
		super(context, "Display Minor DR Queue");
		this.release = release;
		// Both lists are created once per task instance, so a second doExecute on the same
		// instance appends after the earlier entries.
		this.usersList = new ArrayList<String>();
		this.timestampsList = new ArrayList<DateTime>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doExecute() throws ServiceException
	{
		MiDRDetails[] result = ProcessCuaServiceProvider.retrieveOpenMiDRs(
			getContextualString(),
			this.release.getKind(),
			this.release.getCuaMajorDataRelease());

		if (null == result)
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR,
					getResponsibleController().getName(),
					null,
					getName() + " was unsuccessful",
					PromptOptions.OK);
			setStatusFinishedWarning(getName() + " : request was unsuccessful");
			return;
		}

		if (result.length == 0)
		{

			getResponsibleController().notifyMessage(MessageLevel.INFO,
					getResponsibleController().getName(),
					null,
					"No Open Minor Data Releases have been found.",
					PromptOptions.OK);

			getResponsibleController()
				.prepareShutdown(new IProcedureStatusListener()
				{
					@Override
					public void procedureCompleted(ProcedureStatus status)
					{
						if (ProcedureStatus.SUCCESS == status)
						{
							getResponsibleController().shutdown();
						}
					}
				});
		}
		else
		{
		 	List<LoggingPredicate> logPredicate = new ArrayList<LoggingPredicate>();
			LoggingPredicate pred = new LoggingPredicate();
			// The predicate filters log events on the MiDR Id property; its value is replaced with
			// each release name inside the loop.
			pred.setName("MiDR Id");
			List<String> classifications = new ArrayList<String>();
			Set<String> classificationProps = new TreeSet<String>();

			// Here we specifically query as ESC role
			String[] operationRoles = LoggingCuaServiceProvider.getOperatorRoles(getContextualString(), "ESC");

			// Without roles no log query can be made, so the task ends with a warning before
			// anything is displayed.
			if (null == operationRoles)
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR,
						getName(),
						null,
						getName() + " request is unsuccessful.",
						PromptOptions.OK);

				setStatusFinishedWarning(getName() + " request is unsuccessful.");
				return;
			}

			// Nothing is added to these two collections, so the classification filters passed to
			// query are empty arrays.
			String[] _classificationProps = new String[classificationProps.size()];
			_classificationProps = classificationProps.toArray(_classificationProps);

			String[] _classifications = new String[classifications.size()];
			_classifications = classifications.toArray(_classifications);
			for(int i=0; i<result.length; i++)
			{
				LoggingPredicateStringValue value = new LoggingPredicateStringValue();
				value.setValue(result[i].getName());
				pred.setValue(value);
				logPredicate.add(pred);
				LoggingPredicate[] _logPredicate = new LoggingPredicate[logPredicate.size()];
				_logPredicate = logPredicate.toArray(_logPredicate);
				LoggingEvent[] logResult = LoggingCuaServiceProvider.query(
						getContextualString(),
						operationRoles,
						_classificationProps,
						_classifications,
						_logPredicate);
				// Only the first returned event is read; its user and timestamp come from fixed
				// property positions and are cast to string and date-time values.
				if(logResult.length > 0)
				{
					 this.usersList.add(((ClassificationPropertyStringValue)logResult[0].getProperties()[2].getValue()).getValue());
					 this.timestampsList.add(((ClassificationPropertyDateTimeValue)logResult[0].getProperties()[6].getValue()).getValue());
				}
				else
				{
					 // The nulls keep both lists aligned with result; for example, three releases
					 // where only the second has no log event give users [u1, null, u3].
					 this.usersList.add(null);
					 this.timestampsList.add(null);
				}
			}
			getResponsibleController().updateMinorDrUsers(usersList);
			getResponsibleController().updateMinorDrTimestamps(timestampsList);
		}

		// Reached in both the empty and non-empty cases, so the controller receives the release
		// list even when it has no entries.
		getResponsibleController().displayMinorDr(Arrays.asList(result));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canBeForgotten()
	{
		return true;
	}
}
