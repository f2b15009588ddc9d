/*
 * Asks the user to confirm, then requests removal of the minor data releases for the given
 * release's kind and major release. The outcome is reported both by dialog and by task status. A
 * null result or a false BooleanStatus ends with a warning status and a true one with success. Any
 * answer other than the OK choice cancels the task without calling the service.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.controller.env.process.minor.CleanupMinorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;

public class CleanupMinorDrTask extends AbstractTask<CleanupMinorDRControllerStub>
{
   /**
    * Supplies the kind and the major release that are passed to the cleanup request.
    */
   private ChmiDataRelease release;

   public CleanupMinorDrTask(UsageContext context,
                             ChmiDataRelease release)
   {
      super(context, "Clean Up Minor Data Releases");
      this.release = release;
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      // Waits for the user's answer; the returned choice decides whether the service is called at
      // all.
      PromptChoices prompt = getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                                      getName(),
                                                                      null,
                                                                      "Clean Up Minor Data Releases?",
                                                                      PromptOptions.YES_NO);

      
      // Any choice not equal to PromptChoices.OK falls through to the cancelled branch, and no
      // request is sent.
      if (prompt.equals(PromptChoices.OK))
      {
         // The trailing true is a fixed argument in every call this task makes; only the kind and
         // major release vary with the release.
         BooleanStatus result = ProcessCuaServiceProvider.cleanupMiDR(getContextualString(),
                                                                      release.getKind(),
                                                                      release.getCuaMajorDataRelease(),
                                                                      true);
         if (result == null)
         {
            getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                     getName(),
                                                     null,
                                                     getName() + " request was unsuccessful.",
                                                     PromptOptions.OK);
            setStatusFinishedWarning(getName() + " request was unsuccessful.");
         }
         else if (!result.getStatus())
         {
            getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                     getName(),
                                                     null,
                                                     getName() + " request was unsuccessful.\n"
                                                        + result.getDescription(),
                                                     PromptOptions.OK);
            // Only the service description becomes the status text; the dialog above shows it
            // after the generic failure line.
            setStatusFinishedWarning(result.getDescription());
         }
         else
         {
             getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                      getName(),
                                                      null,
                                                      "Minor Data Releases Clean Up has been Completed Successfully",
                                                      PromptOptions.OK);
            setStatusFinishedSuccess("Minor Data Releases Clean Up has been Completed Successfully");
         }         
      }
      else
      {             
         // Recorded with setStatusCancelled rather than a warning, so a declined prompt can be
         // told apart from a failed request.
         setStatusCancelled(getName() + " request was cancelled.");
      }
   }
   
   /**
    * Returns true, as the upgrade and connect tasks do.
    */
   @Override
   public boolean canBeForgotten()
   {
      return true;
   }
}
