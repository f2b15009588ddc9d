package selveria.cfmu.chmi.controller.env.process.common;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

/**
 * The window that monitors the jobs of one data release. Implemented by the caller.
 */
public interface MonitorProgressDRControllerStub extends ControllerStub {

    /**
     * @param jobs the jobs with their progress
     */
    void displayProgress(List<Job> jobs);
}
