/*
 * Resolves a free-text query to one environment object header and passes it to the subclass's
 * complete. doExecute takes the period from the responsible controller when none was given. It
 * runs the query through CuaServiceProvider, adding the subtypes filter only when subtypes are
 * set. One hit is used directly, several are passed to the controller's
 * selectAmongMultipleResults, and none shows an error and keeps the stored value. A null or blank
 * query yields null.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectType;

import java.util.List;

public abstract class AbstractQueryCompleteTask<S extends EnvObjectQueryControllerStub> extends AbstractTask<S> {
	private final ChmiDataRelease dr;
	private final String query;
	private final EnvObjectType type;
	private final Enum<?>[] subtypes;
	/**
	 * Not final because doExecute fills it from the controller on the first run; once set, later
	 * runs reuse that same period.
	 */
	private Period period;
	
	public AbstractQueryCompleteTask(UsageContext context, final ChmiDataRelease dr, final String query, final EnvObjectType type) {
		this(context, dr, query, type, null, (Period)null);
	}
	
	public AbstractQueryCompleteTask(UsageContext context, final ChmiDataRelease dr, final String query, final EnvObjectType type, final Period period) {
		this(context, dr, query, type, null, period);
	}
	
	public AbstractQueryCompleteTask(UsageContext context, final ChmiDataRelease dr, final String query, final EnvObjectType type, final Enum<?>[] subtypes) {
		this(context, dr, query, type, subtypes, null);
	}
	
	public AbstractQueryCompleteTask(UsageContext context, final ChmiDataRelease dr, final String query, final EnvObjectType type, final Enum<?>[] subtypes, final Period period) {
		super(context, "Query "+query);
		this.dr = dr;
		this.query = query;
		this.type = type;
		this.subtypes = subtypes;
		this.period = period;
	}

	/**
	 * Query tasks hold no pending work, so they may always be dropped from the task list.
	 */
	@Override
	public boolean canBeForgotten() {
		return true;
	}

	@Override
	protected void doExecute() throws ServiceException {
		if (period==null) {
			period = ((EnvObjectQueryControllerStub)getResponsibleController()).getCurrentPeriod();
		}
		// The stored value is the fallback: if the query matches nothing, complete still receives
		// it, which is null unless a subclass overrides getStoredValue.
		EnvObjectHeader choice = getStoredValue();
		// A query of "  " trims to empty and takes the else branch, so complete gets null even
		// when a stored value exists.
		if (query!=null && ! query.trim().equals("")) {
			List<EnvObjectHeader> returnedValues;
			if (subtypes==null) {
				returnedValues = CuaServiceProvider.query(getContextualString(), dr.getCuaDataRelease(), period, query, type);
			} else {
				returnedValues = CuaServiceProvider.query(getContextualString(), dr.getCuaDataRelease(), period, query, type, subtypes);
			}
			if (returnedValues.size()==1) {
				choice = returnedValues.get(0);
			} else if (returnedValues.size()>1) {
				choice = ((EnvObjectQueryControllerStub)getResponsibleController()).selectAmongMultipleResults(returnedValues);
			} else {
				displayError("Object does not exist", "", "Object "+query+" does not exist or it is filtered out.");
			}
		} else {
			choice=null;
		}
		
		// The task is marked successful even when nothing matched; the error dialog is then the
		// only sign of it.
		setStatusFinishedSuccess("");
		complete(choice);
	}
	
	protected abstract void complete(EnvObjectHeader choice);
	
	/**
	 * Hook for subclasses to supply the value to keep when the query finds no match.
	 */
	protected EnvObjectHeader getStoredValue() {
		return null;
	}
	
	
}
