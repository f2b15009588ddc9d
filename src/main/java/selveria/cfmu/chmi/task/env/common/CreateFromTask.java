/*
 * Starts creating an object from an existing one. It gets a DMR signature through EnvTaskHelper
 * and passes the signature's id, the data release, the header and the object to the application
 * controller's launchCreation. When no signature is available, the task is cancelled and nothing
 * is launched.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class CreateFromTask<STUB extends EnvObjectEditionControllerStub<R,O,L,S>, R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState> extends AbstractTask<STUB> {
	  
	private final EnvApplicationControllerStub envCtrl;
	private final ChmiDataRelease dr;
	private final R ref;
	private final O obj;
	
	public CreateFromTask(UsageContext context, EnvApplicationControllerStub envCtrl, ChmiDataRelease dr, final String dmr, final O obj, final R ref) {
		// Title from the object's business id, e.g. "Create X1", or "Create " when there is none.
		super(context, "Create"+(obj.getBid()==null ? " " : " "+obj.getBid()));
		this.envCtrl = envCtrl;
		this.dr = dr;
		this.obj = obj;
		this.ref = ref;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		// A null signature ends the task as cancelled without calling the controller.
		DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
		if (dmr==null) {
			setStatusCancelled(null);
			return;
		}
		// sends information to launch creation process
		envCtrl.launchCreation(getContext(), dr, dmr.getData().getId(), ref, obj);
	}
	
}
