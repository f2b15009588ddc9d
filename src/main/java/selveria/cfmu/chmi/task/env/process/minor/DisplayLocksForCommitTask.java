/*
 * Gathers the locks held on the current major release and the live updates of the release. It
 * keeps the locks that belong to the release's own data release id and have no matching live
 * update, then hands them and the release to the controller for display and commit. If either
 * service call returns null, the task reports failure and shows nothing. Example: with locks on
 * objects 1 and 2 of the current release, one lock on another release and a live update for object
 * 2, only the lock on object 1 is kept.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import selveria.cfmu.chmi.controller.env.process.minor.MinorDRContentControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.ArrayList;
import java.util.List;

public class DisplayLocksForCommitTask extends AbstractTask<MinorDRContentControllerStub>
{
   /**
    * Supplies the major release for the lock query, the kind and data release for the live-update
    * query, and the id that locks are matched against.
    */
   private final ChmiDataRelease release;

   public DisplayLocksForCommitTask(UsageContext context,
                                    ChmiDataRelease release)
   {
      super(context, "Display Lock For Commit");
      this.release = release;
   }

   @Override
   protected void doExecute() throws ServiceException
   {
      LockSignature[] locks = ProcessCuaServiceProvider.viewLocks(getContextualString(),
                                                                  release.getCuaMajorDataRelease());

      MiDRLiveUpdate[] commits = ProcessCuaServiceProvider.retrieveLiveUpdates(getContextualString(),
                                                                               release.getKind(),
                                                                               release.getCuaDataRelease());

      if (locks != null && commits != null)
      {
         List<LockSignature> showableLocks = new ArrayList<LockSignature>();

         // Locks whose data release id differs from this one are dropped by the check below.
         String currentDrId = release.getMdr().getDrId();

         // Keep the locks of the current DR whose object is not already among the live updates
         for (LockSignature lock : locks)
         {
            if (currentDrId.equals(lock.getDrId()))
            {
               boolean isInList = false;

               // Linear scan for each lock, comparing the lock's object id with each update's
               // object id; the cost grows with the number of locks times the number of updates.
               for (MiDRLiveUpdate commit : commits)
               {
                  if (lock.getBid().equals(commit.getObjectId()))
                  {
                     isInList = true;
                     break;
                  }
               }

               if (!isInList)
               {
                  showableLocks.add(lock);
               }
            }
         }

         // The status is set before the list is handed over, and an empty list also counts as a
         // success.
         setStatusFinishedSuccess(null);
         
         getResponsibleController().displayLocksAndCommit(showableLocks,
                                                          release);
      }
      else
      {
         getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                  getName(),
                                                  null,
                                                  getName() + " request was unsuccessful.",
                                                  PromptOptions.OK);
         setStatusFinishedWarning(getName() + " request was unsuccessful.");
      }
   }
}
