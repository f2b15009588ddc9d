package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;

/**
 * One unit of work created by a controller: running it executes {@link #doExecute()}, then the caller
 * reads the final status. A {@link ServiceException} is shown to the user and ends the task in error;
 * any other failure is logged and ends it in error; a task that sets no status ends with success.
 *
 * @param <S> the type of the controller responsible for the task
 */
public abstract class AbstractTask<S extends ControllerStub> implements Runnable {

    private final UsageContext context;

    private final String name;

    private volatile TaskStatus status;

    private volatile String statusMessage;

    /**
     * Constructor.
     *
     * @param context the usage context, which holds the responsible controller
     * @param name the name of the task
     */
    protected AbstractTask(final UsageContext context, final String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Does the work of the task.
     */
    protected abstract void doExecute() throws Throwable;

    /**
     * @return whether the client may drop the task unfinished when closing
     */
    public boolean canBeForgotten() {
        return false;
    }

    /**
     * Runs the task and sets its final status.
     */
    public final void run() {
        status = null;
        statusMessage = null;
        try {
            doExecute();
        } catch (final ServiceException e) {
            displayError(name, "", e.getMessage());
            setStatusFinishedError(e.getMessage());
        } catch (final Throwable t) {
            if (t instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LoggerAccess.getLogger().log("Task " + name + " failed", t);
            setStatusFinishedError(t.toString());
        }
        if (status == null) {
            setStatusFinishedSuccess(null);
        }
    }

    public String getName() {
        return name;
    }

    public UsageContext getContext() {
        return context;
    }

    /**
     * @return the client id passed to the server calls
     */
    protected String getContextualString() {
        return context.toContextualString();
    }

    @SuppressWarnings("unchecked")
    protected S getResponsibleController() {
        return (S) context.getResponsibleController();
    }

    /**
     * @return the final status, null while the task has not finished
     */
    public TaskStatus getStatus() {
        return status;
    }

    /**
     * @return the message of the final status, may be null
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    protected void setStatusFinishedSuccess(final String message) {
        setStatus(TaskStatus.SUCCESS, message);
    }

    protected void setStatusFinishedWarning(final String message) {
        setStatus(TaskStatus.WARNING, message);
    }

    protected void setStatusFinishedError(final String message) {
        setStatus(TaskStatus.ERROR, message);
    }

    protected void setStatusCancelled(final String message) {
        setStatus(TaskStatus.CANCELLED, message);
    }

    private void setStatus(final TaskStatus newStatus, final String message) {
        statusMessage = message;
        status = newStatus;
    }

    protected PromptChoices displayInfo(final String title, final String header, final String message,
                                        final PromptOptions options) {
        return getResponsibleController().notifyMessage(MessageLevel.INFO, title, header, message, options);
    }

    protected PromptChoices displayWarning(final String title, final String header, final String message,
                                           final PromptOptions options) {
        return getResponsibleController().notifyMessage(MessageLevel.WARNING, title, header, message, options);
    }

    protected void displayError(final String title, final String header, final String message) {
        getResponsibleController().notifyMessage(MessageLevel.ERROR, title, header, message, PromptOptions.OK);
    }
}
