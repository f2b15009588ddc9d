/*
 * Lets the user pick an open data modification request, then switches the client's current data
 * release to a minor release built from the given release and the id supplied at construction. The
 * open requests are fetched first; if none are found, an error is shown and the method returns.
 * After a selection, the change of current release goes through the shared controller. Its
 * listener records the chosen request as current on the process application stub when it receives
 * SUCCESS. A confirmation naming the minor release and the request is then shown. No minor release
 * is created here; the id is used as given.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvProcessApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.OpenMinorDRListControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

import java.util.Arrays;

public class ConnectToMinorDrFromMajorDrTask extends
                                           AbstractTask<OpenMinorDRListControllerStub>
{
   /**
    * Base release that is combined with id to form the minor release; its kind also chooses the
    * task name.
    */
   private ChmiDataRelease release;
   /**
    * Receives the selected request as its current one once the release change reports SUCCESS.
    */
   EnvProcessApplicationControllerStub envProcessStub;
   /**
    * Minor release identifier, used as given; a null value makes the task finish with a warning,
    * after the user has already picked a request.
    */
   private String id;

   public ConnectToMinorDrFromMajorDrTask(UsageContext context,
                                       ChmiDataRelease release,
                                       EnvProcessApplicationControllerStub envProcessStub,
                                       String id)
   {
      // The name depends on the release kind, so release must be non-null when the task is
      // constructed.
      super(context, createName(release));
      this.release = release;
      this.envProcessStub = envProcessStub;
      this.id = id;
   }

   /**
    * Creates a smart name for the task.
    */
   private static String createName(ChmiDataRelease release)
   {
      // A null kind would make this switch throw NullPointerException. Example: a PREVALIDATION
      // release yields "Connect to Minor DR From Prevalidation DR", which then starts the task's
      // messages.
      switch (release.getKind())
      {
         case MAJOR:
            return "Connect to Minor DR From Major DR";
         case PREVALIDATION:
            return "Connect to Minor DR From Prevalidation DR";
         default:
            return "Connect to Minor DR";
      }
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      DMRSignature[] dmrs = CuaServiceProvider.retrieveDmrs(getContextualString(),
                                                            "",
                                                            "",
                                                            DMRStatus.OPEN);

      // A null array and an empty one both end here; the method returns after the error dialog,
      // and no status setter is called on this path.
      if (dmrs == null || dmrs.length == 0)
      {
         displayError("Connect to Minor Data Release",
                      "Cannot connect to Minor Data Release",
                      "No Data Modification Requests found");
         return;
      }

      // Final because the listener below reads it; a null answer skips the whole block, so no
      // status changes.
      final DMRSignature selectedDMR = getResponsibleController()
            .selectMajorDataRelease(getContext(),
                                    Arrays.asList(dmrs),
                                    true);

      if (selectedDMR != null)
      {
         if (id == null)
         {
            getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                     getName(),
                                                     null,
                                                     getName() + " request is unsuccessful.",
                                                     PromptOptions.OK);
            setStatusFinishedWarning(getName() + " request is unsuccessful.");
         }
         else
         {
            // Final so that both the listener and the confirmation text can use it.
            final ChmiDataRelease minorChmiDr = new ChmiDataRelease(release,
                                                                    id);
            // The listener acts on the outcome of the change: SUCCESS sets the current request,
            // CANCELLED shows a warning and FAILURE shows an error; any other value does nothing.
            ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(minorChmiDr,
                                                                         new IProcedureStatusListener()
                                                                         {
                                                                            public void procedureCompleted(ProcedureStatus status)
                                                                            {
                                                                               if (status == ProcedureStatus.SUCCESS)
                                                                               {
                                                                                  envProcessStub.setCurrentDmr(getContext(),
                                                                                                               selectedDMR);
                                                                               }
                                                                               else if (status == ProcedureStatus.CANCELLED)
                                                                               {

                                                                                  displayWarning("Warning",
                                                                                                 "Data Release Change has been cancelled",
                                                                                                 "",
                                                                                                 PromptOptions.OK);
                                                                               }
                                                                               else if (status == ProcedureStatus.FAILURE)
                                                                               {
                                                                                  displayError("Error",
                                                                                               "Data Release Change failed",
                                                                                               "");
                                                                               }
                                                                            }
                                                                         });

            // Example: with a MAJOR release whose minor release reports id M1, and request id R7,
            // the text reads "Connect to Minor DR From Major DR: M1", then a blank line, then "DMR
            // Identifier: R7".
            StringBuffer confirm = new StringBuffer(getName() + ": ");
            confirm.append(minorChmiDr.getMinorDRId());
            confirm.append("\n\n");
            confirm.append("DMR Identifier: ");
            confirm.append(selectedDMR.getData().getId());

            // No finished status is set on this path, unlike the null-id branch.
            getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                     getResponsibleController().getName(),
                                                     null,
                                                     confirm.toString(),
                                                     PromptOptions.OK);
         }
      }
   }
   
   /**
    * Returns true, as the upgrade and cleanup tasks do.
    */
   @Override
   public boolean canBeForgotten()
   {
      return true;
   }

}
