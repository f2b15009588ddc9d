/*
 * Commits the minor data release through the process service and interprets the validation report
 * it returns. A null report ends with a warning. A report with entries is first shown through the
 * controller and then graded by its most serious classification: FATAL gives a warning status, and
 * anything lower gives a success with warnings. An empty report is a plain success. On both
 * success paths the shared controller's current release is replaced by a copy of the committed
 * release.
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
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;

public class CommitMinorDrTask extends AbstractTask<MinorDRContentControllerStub>
{
   /**
    * Release being committed; its kind and full data release go to the service, and it is the
    * source of the replacement current release.
    */
   private ChmiDataRelease release;

   public CommitMinorDrTask(UsageContext context,
                            ChmiDataRelease release)
   {
      super(context, "Commit Minor DR");
      this.release = release;
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      // Validation problems come back inside the report, not as a ServiceException.
      ValidationReport result = ProcessCuaServiceProvider.commitMiDR(getContextualString(),
                                                                     release.getKind(),
                                                                     release.getCuaDataRelease());

      if (result == null)
      {
         getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                  getName(),
                                                  null,
                                                  getName() + " request was unsuccessful.",
                                                  PromptOptions.OK);
         setStatusFinishedWarning(getName() + " request was unsuccessful.");
      }
      else if (result.getErrors().length != 0) // Validation reported errors or warnings
      {
         // Within this branch the report is displayed before it is graded, so the user sees
         // warnings even when the commit counts as a success.
         getResponsibleController().displayCommitErrors(result);

         // Example: a report where one entry is classified FATAL grades as FATAL, so the task ends
         // with a warning and the current release is left unchanged.
         if (EnvTaskHelper.getMostSeriousError(result) == ValidationClassification.FATAL)
         {
            setStatusFinishedWarning(getName() + " request finished with errors.");
         }
         else
         {
            // Titled with the controller's name rather than the task name, unlike the failure
            // dialogs.
            getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                      getResponsibleController().getName(),
                                                      null,
                                                      "Minor Data Release Committed successfully with some warnings",
                          PromptOptions.OK);      
            setStatusFinishedSuccess("Minor Data Release Committed successfully with some warnings");
            
            //
            // Reset the Chmi Data Release Context from the committed release, without a minor id.
            //
            ChmiDataRelease newDr = new ChmiDataRelease(release, null);
            ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr,
                                                                         null);
         }
      }
      else // Validation successful
      {
         getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                   getResponsibleController().getName(),
                                                   null,
                                                   "Minor Data Release Committed successfully",
                PromptOptions.OK);
         setStatusFinishedSuccess("Minor Data Release Committed successfully");
         
         //
         // Reset the Chmi Data Release Context from the committed release, without a minor id.
         //
         ChmiDataRelease newDr = new ChmiDataRelease(release, null);
         ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr,
                                                                      null);
      }
   }
}
