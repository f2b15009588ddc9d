/*
 * Saves a new object in the data release under an existing DMR id and reports the outcome to the
 * edition controller. doExecute calls create and looks for the most serious classification in the
 * returned validation report. On FATAL it hands the report to the controller and stops. Otherwise
 * it displays the saved object and releases the edit lock when there is no minor DR id. It then
 * either reports shutdown success or marks itself forgettable and signals creationCompleted. With
 * shutdownAfterSave set, the failure paths and a ServiceException report FAILURE first.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class CreateTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState, STUB extends EnvObjectEditionControllerStub<R,O,L,S>> extends AbstractTask<STUB> {
	  
	private final ChmiDataRelease dr;
	private final O obj;
	private final R ref;
	private final boolean shutdownAfterSave;
	/**
	 * False at the start of each run; it becomes true only after a successful save without
	 * shutdown, so canBeForgotten returns false while running and after any failure.
	 */
	private boolean canForgetNow = false;
	
	private String dmrId;
	
	@SuppressWarnings("unchecked")
	public CreateTask(UsageContext context, EnvApplicationControllerStub envCtrl, ChmiDataRelease dataRelease, final String dmrId, final O obj, final R ref, boolean shutdownAfterSave) {
		super(context, "Create"+(obj.getBid()==null ? " " : " "+obj.getBid()));
		this.dr = dataRelease;
		this.obj = obj;
		this.ref = ref;
		this.dmrId = dmrId;
		this.shutdownAfterSave = shutdownAfterSave;
	}
	
	@Override
	public boolean canBeForgotten() {
		return canForgetNow;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		try{
			final String title = EnvObjectHeaderHelper.getBusinessId(ref);
			canForgetNow = false;
			ValidationReport report = CuaServiceProvider.create(getContextualString(), dr.getCuaDataRelease(), dmrId, obj);

			ValidationClassification mostSeriousError = EnvTaskHelper.getMostSeriousError(report);
			// Shutdown FAILURE is reported before the report is handed to the controller on the
			// next branch.
			if (shutdownAfterSave && mostSeriousError == ValidationClassification.FATAL){
				((EnvObjectEditionControllerStub) getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
			}
			
			if (mostSeriousError == ValidationClassification.FATAL){
				((EnvObjectEditionControllerStub)getResponsibleController()).handleValidationReport(report);
				return;
			}
			
			// A null or empty business id leaves just the type name in the message, e.g. "Save of
			// POINT  completed successfully".
			displayInfo("Save", "", "Save of "+EnvObjectHeaderHelper.getType(ref).toString()+" "+(title==null || title.equals("") ? "" : title)+" completed successfully",PromptOptions.OK);
			if (mostSeriousError != ValidationClassification.FATAL) {
				((EnvObjectEditionControllerStub)getResponsibleController()).displayObject(dr, obj);
				// in the case where we are not working in "minor version", we must remove the edit lock.
				if (dr.getMinorDRId()==null){
					// The uid from the create report is copied into the header first, so the
					// unlock targets the newly created object.
					ref.setUid(report.getUid());
					BooleanStatus status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
					if (!status.getStatus()){
						if (shutdownAfterSave) ((EnvObjectEditionControllerStub) getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
						displayError("Edit", "", "Unable to unlock object");
						// The object is already saved at this point, yet the task ends with an
						// error status because the lock stays in place.
						setStatusFinishedError(null);
						return;
					}
				}
				if (shutdownAfterSave) ((EnvObjectEditionControllerStub) getResponsibleController()).notifyShutdownStatus(ProcedureStatus.SUCCESS);
				else{
					canForgetNow = true;
					((EnvObjectEditionControllerStub) getResponsibleController()).creationCompleted();
				}
			}else if (shutdownAfterSave) ((EnvObjectEditionControllerStub) getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
		} catch (ServiceException e) {
			// Shutdown FAILURE is reported, then the exception is rethrown so the task framework
			// still sees it.
			if (shutdownAfterSave) ((EnvObjectEditionControllerStub) getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
			throw e;
		}
	}
	
}
