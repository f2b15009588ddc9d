/*
 * Runs a logging query in two remote steps: it first fetches the user's operator roles, then
 * queries logging events with those roles plus the classification properties, classifications and
 * predicates given at construction. A null from either call shows an error and finishes the task
 * with a warning. An empty result shows an info prompt and also finishes with a warning. Otherwise
 * it derives table column names from the events' properties and passes the events and columns to
 * the controller for display.
 */
package selveria.cfmu.chmi.task.env.logging;

import selveria.cfmu.chmi.controller.env.logging.LoggingQueryControllerStub;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.LoggingCuaServiceProvider;
import selveria.cfmu.cua.domain.logging.ClassificationProperty;
import selveria.cfmu.cua.domain.logging.LoggingEvent;
import selveria.cfmu.cua.domain.logging.LoggingPredicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class queries the logging events and displays them
 */
public class QueryLoggingTask extends AbstractTask<LoggingQueryControllerStub> {

	private String user;
	private Set<String> classificationProps;
	private List<String> classifications;
	private List<LoggingPredicate> logPredicate;

	public QueryLoggingTask(UsageContext context, String userName, Set<String> classificationProps,
							List<String> classifications, List<LoggingPredicate> predList) {
		super(context, "Query Logging");
		user = userName;
		this.classificationProps = classificationProps;
		this.classifications = classifications;
		this.logPredicate = predList;
	}

	@Override
	protected void doExecute() throws ServiceException {
		String[] operationRoles = LoggingCuaServiceProvider.getOperatorRoles(getContextualString(), this.user);
		// Returning here means no event query is sent at all when the roles cannot be obtained.
		if (operationRoles == null) {
			getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName() + " request is unsuccessful.",
										  PromptOptions.OK);
			setStatusFinishedWarning(getName() + " request is unsuccessful.");
			return;
		}
		// convert all parameters to arrays
		String[] _classificationProps = new String[classificationProps.size()];
		// The set and both lists from the constructor must be non-null here, or size() throws
		// NullPointerException; the array order follows the set's own iteration order.
		_classificationProps = classificationProps.toArray(_classificationProps);
		String[] _classifications = new String[classifications.size()];
		_classifications = classifications.toArray(_classifications);
		LoggingPredicate[] _logPredicate = new LoggingPredicate[logPredicate.size()];
		_logPredicate = logPredicate.toArray(_logPredicate);
		// call remote service
		LoggingEvent[] result = LoggingCuaServiceProvider.query(getContextualString(), operationRoles, _classificationProps, _classifications, _logPredicate);

		if (result == null) {
			// failed
			getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName() + " request is unsuccessful.",
										  PromptOptions.OK);
			setStatusFinishedWarning(getName() + " request is unsuccessful.");
		} else if (result.length == 0) {
			getResponsibleController().notifyMessage(MessageLevel.INFO, getName(), null, "No results have been found.",
					PromptOptions.OK);
			setStatusFinishedWarning("No results have been found.");
		} else {
			Set<String> propsAlreadyStored = new TreeSet<String>();
			List<String> columns = new ArrayList<String>();
			// Properties are scanned only for the first event of each name, so the columns hold
			// property names in first-seen order; for example, events A{x,y}, B{y,z}, A{w} give
			// columns x, y, z, because the second A is skipped and w never becomes a column.
			for (LoggingEvent event : result) {
				if (!propsAlreadyStored.contains(event.getName())) {
					// we need to gather all props for the columns and their properties name
					for (ClassificationProperty property : event.getProperties()) {
						if (!columns.contains(property.getName())) {
							columns.add(property.getName());
						}
					}
					propsAlreadyStored.add(event.getName());
				}
			}
			getResponsibleController().displayEventList(Arrays.asList(result), columns);
			setStatusFinishedSuccess(null);
		}
	}

	@Override
	public boolean canBeForgotten() {
		return true;
	}
}
