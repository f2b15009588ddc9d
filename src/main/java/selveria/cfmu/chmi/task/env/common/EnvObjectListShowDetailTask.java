/*
 * Opens the detail view for each header in a list by calling the environment application
 * controller's showDetail once per header, passing null as the second argument. The task is always
 * forgettable.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.EnvObjectListControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;

import java.util.List;

public class EnvObjectListShowDetailTask extends AbstractTask<EnvObjectListControllerStub> {

	private final List<EnvObjectHeader> objects;
	private final EnvApplicationControllerStub env;
	
	public EnvObjectListShowDetailTask(UsageContext context, final List<EnvObjectHeader> objects, final EnvApplicationControllerStub env) {
		super(context, "Show Details");
		this.objects = objects;
		this.env = env;
	}
	
	@Override
	public boolean canBeForgotten() {
		return true;
	}

	@Override
	protected void doExecute() {
		// Headers are shown in list order; an empty list does nothing.
		for (EnvObjectHeader obj : objects) {
			env.showDetail(getContext(), null, obj);
		}
	}
	
	
}
