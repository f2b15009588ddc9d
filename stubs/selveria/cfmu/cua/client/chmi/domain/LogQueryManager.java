/* Stand-in for the CUA server (not the real NM code): queries the events the server logged, oldest first. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.logging.ClassificationProperty;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyDateTimeValue;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyStringValue;
import selveria.cfmu.cua.domain.logging.LoggingEvent;
import selveria.cfmu.cua.domain.logging.LoggingPredicate;

import java.util.ArrayList;
import java.util.List;

public class LogQueryManager {
    private final ServerState state;

    public LogQueryManager(ServerState state) {
        this.state = state;
    }

    /** The events of the classifications (none: all) that meet every predicate, with only the properties named
     *  (none: all of them); refused without an operator role. */
    public MethodResult<LoggingEvent[]> query(String[] operatorRoles, String[] properties, String[] classifications,
            LoggingPredicate[] predicates, ClientContext ctx) {
        if (operatorRoles == null || operatorRoles.length == 0) {
            return MethodResult.failure("No operator role given");
        }
        synchronized (state) {
            List<LoggingEvent> result = new ArrayList<LoggingEvent>();
            for (LoggingEvent event : state.events) {
                if (EnvObjectService.in(classifications, event.getName()) && meets(event, predicates)) {
                    List<ClassificationProperty> kept = new ArrayList<ClassificationProperty>();
                    for (ClassificationProperty property : event.getProperties()) {
                        if (EnvObjectService.in(properties, property.getName())) {
                            kept.add(property);
                        }
                    }
                    result.add(ServerState.copy(new LoggingEvent(event.getName(), kept.toArray(new ClassificationProperty[0]))));
                }
            }
            return MethodResult.success(result.toArray(new LoggingEvent[0]));
        }
    }

    private static boolean meets(LoggingEvent event, LoggingPredicate[] predicates) {
        for (LoggingPredicate predicate : predicates == null ? new LoggingPredicate[0] : predicates) {
            boolean met = false;
            for (ClassificationProperty property : event.getProperties()) {
                met |= property.getName().equals(predicate.getName()) && (predicate.getValue() == null
                        || String.valueOf(predicate.getValue().getValue()).equals(text(property)));
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    private static String text(ClassificationProperty property) {
        return property.getValue() instanceof ClassificationPropertyStringValue
                ? ((ClassificationPropertyStringValue) property.getValue()).getValue()
                : String.valueOf(((ClassificationPropertyDateTimeValue) property.getValue()).getValue());
    }
}
