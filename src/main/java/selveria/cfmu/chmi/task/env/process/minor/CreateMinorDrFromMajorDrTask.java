/*
 * Creates a minor data release through the process service from the given release and an open data
 * modification request that the user picks, then makes it the client's current release. When the
 * change succeeds, the listener records the chosen request as current on the process application
 * stub. A confirmation naming the new minor release and the request is then shown. Each outcome
 * handled in doExecute writes false to the shared static creatingMinorDr flag. Apart from the
 * early return when there are no open requests, the method ends by asking the responsible
 * controller to prepare its shutdown, which closes it on SUCCESS.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvProcessApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.CreateMinorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.DataRelease;

import java.util.Arrays;

public class CreateMinorDrFromMajorDrTask extends
                                        AbstractTask<CreateMinorDRControllerStub>
{
   /**
    * Base release: its kind and data release are sent with the creation request, and it is
    * combined with the new minor id.
    */
   private ChmiDataRelease release;
   /**
    * Static, so one value is shared by all instances of this task; the code in this class only
    * ever writes false to it.
    */
   public static Boolean creatingMinorDr = false;

   /**
    * Receives the selected request as its current one once the release change reports SUCCESS.
    */
   EnvProcessApplicationControllerStub envProcessStub;

   public CreateMinorDrFromMajorDrTask(UsageContext context,
                                       ChmiDataRelease release,
                                       EnvProcessApplicationControllerStub envProcessStub)
   {
      // The name is chosen from the release kind, so release must be non-null when the task is
      // constructed.
      super(context, createName(release));
      this.release = release;
      this.envProcessStub = envProcessStub;
   }

   /**
    * Creates a smart name for the task.
    */
   private static String createName(ChmiDataRelease release)
   {
      // Example: a MAJOR release yields "Create Minor DR From Major DR", and any kind other than
      // MAJOR or PREVALIDATION gets the plain "Create Minor DR".
      switch (release.getKind())
      {
         case MAJOR:
            return "Create Minor DR From Major DR";
         case PREVALIDATION:
            return "Create Minor DR From Prevalidation DR";
         default:
            return "Create Minor DR";
      }
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      // Requests with status OPEN, fetched with empty strings for the other two criteria, make up
      // the list the user chooses from.
      DMRSignature[] majorDrArray = CuaServiceProvider.retrieveDmrs(getContextualString(), "", "", DMRStatus.OPEN);

      // This early return sets no finished status and skips the shutdown preparation at the end of
      // the method.
      if (majorDrArray == null || majorDrArray.length == 0)
      {
         displayError("Change Data Release",
                      "Cannot create Minor Data Release",
                      "No Data Release found");
         
         synchronized (creatingMinorDr)
         {
            creatingMinorDr = false;
         }
         
         return;
      }

      // Final because the listener below reads it; a null answer leads to the cancelled branch.
      final DMRSignature selected = getResponsibleController().selectMajorDataRelease(getContext(),
                                                                     Arrays.asList(majorDrArray),
                                                                     true);

      if (selected != null)
      {
         // Stays empty unless creation throws EnvServiceException, so a null result without an
         // exception shows only the generic failure line.
         String errorMessage = "";
         DataRelease minorDr = null;
         try
         {
            // The selected request's id ties the new minor release to that request.
            minorDr = ProcessCuaServiceProvider.createMiDR(getContextualString(),
                                                           release.getKind(),
                                                           release.getCuaDataRelease(),
                                                           selected.getData().getId());
         }
         catch (EnvServiceException ese)
         {
            // Cleared here and again in the null-result branch that follows, because minorDr is
            // still null after the exception.
            synchronized (creatingMinorDr)
            {
               creatingMinorDr = false;
            }

            errorMessage = ese.getMessage();
         }

         // Reached both when the service returns null and after a caught EnvServiceException; any
         // other exception from createMiDR propagates out of doExecute.
         if (minorDr == null)
         {
            getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                     getName(),
                                                     null,
                                                     getName() + " request is unsuccessful.\n"
                                                        + errorMessage,
                                                     PromptOptions.OK);
            
            synchronized (creatingMinorDr)
            {
               creatingMinorDr = false;
            }
            
            setStatusFinishedWarning(getName() + " request is unsuccessful.");
         }
         else
         {
            // Uses the id reported by the created release.
            final ChmiDataRelease minorChmiDr = new ChmiDataRelease(release,
                                                                    minorDr.getId());
            // On SUCCESS the selected request becomes current on the process stub; CANCELLED shows
            // a warning and FAILURE shows an error.
            ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(minorChmiDr,
                                                                         new IProcedureStatusListener()
                                                                         {
                                                                            public void procedureCompleted(ProcedureStatus status)
                                                                            {
                                                                               if (status == ProcedureStatus.SUCCESS)
                                                                               {
                                                                                  envProcessStub.setCurrentDmr(getContext(),
                                                                                                               selected);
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

            // Example: a new minor release M2 created from a PREVALIDATION release with request R3
            // gives "Create Minor DR From Prevalidation DR: M2", then a blank line, then "DMR
            // Identifier: R3".
            StringBuffer confirm = new StringBuffer(getName() + ": ");
            confirm.append(minorChmiDr.getMinorDRId());
            confirm.append("\n\n");
            confirm.append("DMR Identifier: ");
            confirm.append(selected.getData().getId());

            getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                     getResponsibleController().getName(),
                    null,
                    confirm.toString(),
                    PromptOptions.OK);
            
            synchronized (creatingMinorDr)
            {
               creatingMinorDr = false;
            }
            
            // The flag is cleared before the status is set, and the success carries no message.
            setStatusFinishedSuccess(null);
         }
      }
      else
      {
         synchronized (creatingMinorDr)
         {
            creatingMinorDr = false;
         }

         // Choosing no request counts as a cancellation, not a failure.
         setStatusCancelled(null);
      }
      
      // Reached after success, failure and cancellation alike; the controller is shut down only
      // when the preparation reports SUCCESS.
      getResponsibleController().prepareShutdown(new IProcedureStatusListener()
      {
          public void procedureCompleted(ProcedureStatus status)
          {
              if (status == ProcedureStatus.SUCCESS)
              {
                  getResponsibleController().shutdown();
              }
          }
      });
   }

   /**
    * Returns false, unlike the other tasks here, which override it to return true.
    */
   @Override
   public boolean canBeForgotten()
   {
      return false;
   }
}
