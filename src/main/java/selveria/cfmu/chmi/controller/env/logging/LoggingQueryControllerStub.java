package selveria.cfmu.chmi.controller.env.logging;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.logging.LogEventClassifInfo;
import selveria.cfmu.cua.domain.logging.LoggingEvent;

import java.util.List;

/**
 * The logging query screen. Implemented by the caller.
 */
public interface LoggingQueryControllerStub extends ControllerStub {

    /**
     * Builds the query screen from the event classifications.
     */
    void buildUI(List<LogEventClassifInfo> eventInfos);

    /**
     * Shows the events found, in a table of the given columns.
     */
    void displayEventList(List<LoggingEvent> events, List<String> columns);
}
