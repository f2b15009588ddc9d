package selveria.cfmu.chmi.controller.env.process.overview;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

/**
 * The window that monitors the jobs of every data release. Implemented by the caller.
 */
public interface MonitorProgressOverviewControllerStub extends ControllerStub {

    /**
     * @param jobs the jobs with their progress
     */
    void displayProgress(List<Job> jobs);
}
