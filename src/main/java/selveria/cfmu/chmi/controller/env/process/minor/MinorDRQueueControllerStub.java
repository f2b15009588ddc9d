package selveria.cfmu.chmi.controller.env.process.minor;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.List;

/**
 * The window that shows the minor data release queue of a data release. Implemented by the caller.
 */
public interface MinorDRQueueControllerStub extends ControllerStub {

    /**
     * @param liveUpdates the objects written through the open minor data releases
     */
    void displayQueue(List<MiDRLiveUpdate> liveUpdates);
}
