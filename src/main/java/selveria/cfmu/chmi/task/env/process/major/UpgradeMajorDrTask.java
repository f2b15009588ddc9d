/*
 * Requests a major data release upgrade from the process service and tells the user about the job
 * it returns. It then refreshes the client's data release lists and asks the user to pick a new
 * current release. The result is checked in three tiers: no job, a job whose creation status is
 * false, and a started job. Only the started case writes to the shared controller from ChmiAccess,
 * storing the existing and accessible release lists before the current release. That case also
 * registers a shutdown preparation on the responsible controller.
 */
package selveria.cfmu.chmi.task.env.process.major;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.major.UpgradeMajorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DRs;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

public class UpgradeMajorDrTask extends AbstractTask<UpgradeMajorDRControllerStub>
{
   /**
    * Supplies the access manager used to filter releases by profile, and the dialog in which the
    * user picks the new current release.
    */
   private DataReleaseApplicationControllerStub drApplicationStub;
   /**
    * Release being upgraded; only its major part is sent to the upgrade request.
    */
   private ChmiDataRelease release;

   public UpgradeMajorDrTask(UsageContext context,
                             DataReleaseApplicationControllerStub drApplicationStub,
                             ChmiDataRelease release)
   {
      super(context, "Upgrade Major DR");
      this.drApplicationStub = drApplicationStub;
      this.release = release;
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      // A null job and a job with a false creation status are both handled below as failures. Each
      // ends the task with a warning status rather than an exception.
      Job result = ProcessCuaServiceProvider.upgrade(getContextualString(), release.getCuaMajorDataRelease());

      if (result == null)
      {
         getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                  getName(),
                                                  null,
                                                  getName() + " request was unsuccessful.",
                                                  PromptOptions.OK);
         setStatusFinishedWarning(getName() + " request was unsuccessful.");
      }
      else if (!result.getCreationStatus().getStatus())
      {
         getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                  getName(),
                                                  null,
                                                  getName() + " request was unsuccessful." +
                                                     result.getCreationStatus().getDescription(),
                                                  PromptOptions.OK);
         // The status keeps only the service's description, while the dialog above puts the
         // generic failure text before it.
         setStatusFinishedWarning(result.getCreationStatus().getDescription());
      }
      else
      {
         displayInfo(getName(),
                          null,
                          getName() + " request was successful.\nJob Started : Job ID "
                                     + result.getJobId(),
                          PromptOptions.OK);
         
         // Declared outside the try so that, after the try, a null value tells the final block
         // that retrieveAllDataReleases threw.
         DRs allDrs = null;
         try {

             //
             // Retrieve the list of Data Releases filtered by profile.
             //
             allDrs = CuaServiceProvider.retrieveAllDataReleases(getContextualString());
             List<ChmiDataRelease> choice = DataReleaseTaskHelper.filterByProfile(allDrs, drApplicationStub
                     .getAccessManager(getContext()));

             // The existing list is built from the full retrieved set, while the accessible list
             // holds only the profile-filtered subset that the selection dialogs read.
             ChmiAccess.getChmiControllerInstance().setExistingDataReleaseList(DataReleaseTaskHelper
                     .toChmiDataRelease(allDrs));

             ChmiAccess.getChmiControllerInstance().setAccessibleDataReleaseList(choice);

         }
         catch (ServiceException ex)
         {
             displayError("Data Release Update List",
                     "Unable to retrieve Data Releases",
                     ex.getMessage());

             // The refresh failed, so the accessible list still holds what was stored before, and
             // the user chooses from that earlier list.
             ChmiDataRelease newDr = drApplicationStub.selectDataRelease(getContext(),
                                                                         ChmiAccess
                                                         .getChmiControllerInstance()
                                                         .getAccessibleDataReleaseList(),
                                                                         false);
             ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr,
                                                                          null);
         }
         
         // Success is recorded once the job has started, whether or not the list refresh worked.
         setStatusFinishedSuccess(getName() + " request was succesful.");
         
         // The listener shuts the controller down only when the prepared shutdown reports SUCCESS;
         // any other status leaves it open.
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
         
         //
         // Let the user select the new current Data Release among the accessible ones
         // (already done when the list could not be retrieved).
         //
         if (allDrs != null)
         {
            ChmiDataRelease newDr = drApplicationStub.selectDataRelease(getContext(),
                                                                        ChmiAccess
                                                            .getChmiControllerInstance()
                                                            .getAccessibleDataReleaseList(),
                                                                        false);
            ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr,
                                                                         null);
         }
      }
   }

   /**
    * Returns true, as the cleanup and connect tasks do; the create-minor task returns false.
    */
   @Override
   public boolean canBeForgotten()
   {
      return true;
   }
}
