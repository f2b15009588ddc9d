/*
 * Deletes an object after the user confirms. doExecute removes the object from the data release
 * and then removes it from its DMR to release the lock. It signals deletionCompleted only when
 * both steps succeed. A failed removal is turned into a one-item FATAL validation report for the
 * edition controller. Any answer other than OK cancels the task.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class DeleteTask<STUB extends EnvObjectEditionControllerStub<R,O,L,S>, R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState> extends AbstractTask<STUB> {
	
	private final ChmiDataRelease dr;
	private final R ref;
	/**
	 * Set to true only after both the removal and the unlock succeed. Reset at the start of each
	 * run, so a running or failed delete is never forgotten.
	 */
	private boolean canForgetNow = false;
	
	
	public DeleteTask(UsageContext context, ChmiDataRelease dr, final R ref) {
		super(context, "Delete"+(EnvObjectHeaderHelper.getBusinessId(ref)==null ? " " : " "+EnvObjectHeaderHelper.getBusinessId(ref)));
		this.dr = dr;
		this.ref = ref;
	}
	
	@Override
	public boolean canBeForgotten() {
		return canForgetNow;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void doExecute() throws ServiceException {
		canForgetNow = false;
		PromptChoices choice = displayInfo("Delete", "", "Are you sure you want to delete?",PromptOptions.YES_NO);
		// Only an OK answer proceeds; every other choice from the YES_NO prompt leads to
		// cancellation.
		if (choice==PromptChoices.OK) {
			
			BooleanStatus status = CuaServiceProvider.remove(getContextualString(), dr.getCuaDataRelease(), ref);
			if (status.getStatus()){
				// The unlock runs only after a successful removal. If it fails, the object is
				// already deleted but the task finishes with an error.
				status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
				if (status.getStatus()){
					canForgetNow = true;
					displayInfo("Delete", "", "Delete completed successfully",PromptOptions.OK);
					((EnvObjectEditionControllerStub) getResponsibleController()).deletionCompleted();
				}else{
					setStatusFinishedError("Unable to unlock object");
				}
			}else{
				// The removal failure text is wrapped in a ValidationReport with one FATAL item
				// and no contexts. This lets the controller show it the same way as save
				// validation errors.
				ValidationReport report = new ValidationReport();
				report.setType(EnvObjectHeaderHelper.convertDeprecatedEnvObjectType(ref));
				report.setUid(ref.getUid());
				ValidationReportItem[] errors = {new ValidationReportItem()};
				errors[0].setErrorMessage(status.getDescription());
				errors[0].setErrorContexts(new ValidationContext[0]);
				errors[0].setClassification(ValidationClassification.FATAL);
				report.setErrors(errors);
				((EnvObjectEditionControllerStub)getResponsibleController()).handleValidationReport(report);
				setStatusFinishedError(null);
			}
			
		} else {
			setStatusCancelled(null);
		}
		
	}
	
}
