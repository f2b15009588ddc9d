package selveria.cfmu.chmi.task.env.rs;

import selveria.cfmu.chmi.controller.env.query.rs.RsEditionControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;

/**
 * Refreshes the flow routing summary of the restriction edition controller.
 */
public class RefreshFlowRoutingSummaryTask extends AbstractTask<RsEditionControllerStub> {

  /**
   * Instantiates a new Refresh Flow Routing Summary task.
   *
   * @param context the context
   */
  public RefreshFlowRoutingSummaryTask(UsageContext context) {
    super(context, "Refresh Flow Routing Summary Task");
  }

  /**
   * {@inheritDoc}
   */
  protected void doExecute() throws ServiceException {
    // The task holds no state of its own. All refresh work is done by the responsible controller.
    getResponsibleController().refreshFlowRoutingSummary();
  }

  /**
   * @see selveria.cfmu.chmi.task.AbstractTask#canBeForgotten()
   */
  public boolean canBeForgotten() {
    return true;
  }

}
