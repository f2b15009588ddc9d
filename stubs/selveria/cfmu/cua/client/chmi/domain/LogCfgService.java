/* Stand-in for the CUA server (not the real NM code): the logging configuration, made of the classifications
   of the events the server logged. Every operator acts in a role of its own name, which sees every event. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.logging.ClassificationProperty;
import selveria.cfmu.cua.domain.logging.LogEventClassifInfo;
import selveria.cfmu.cua.domain.logging.LoggingEvent;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogCfgService {
    private final ServerState state;

    public LogCfgService(ServerState state) {
        this.state = state;
    }

    public MethodResult<LogEventClassifInfo[]> getAllEventInfos(String user, ClientContext ctx) {
        return MethodResult.success(infos().values().toArray(new LogEventClassifInfo[0]));
    }

    public MethodResult<String[]> getOperatorRoles(String user, ClientContext ctx) {
        return user == null || user.trim().isEmpty() ? MethodResult.<String[]>failure("No operator given")
                : MethodResult.success(new String[] {user});
    }

    /** The classifications whose name matches the SQL-LIKE wildcard (null or empty: all), of one of the severities
     *  (none: all), whose name matches the description pattern, whose events carry all the properties. */
    public MethodResult<String[]> listClassifications(String[] operatorRoles, String wildcard, String[] severities,
            String description, String[] propertyNames, ClientContext ctx) {
        return MethodResult.success(infos().values().stream()
                .filter(info -> ServerState.like(wildcard, info.getName()) && ServerState.like(description, info.getName())
                        && EnvObjectService.in(severities, info.getSeverity())
                        && (propertyNames == null || Arrays.asList(info.getPropertyNames()).containsAll(Arrays.asList(propertyNames))))
                .map(LogEventClassifInfo::getName).toArray(String[]::new));
    }

    /** The infos of the classifications named (none: all). */
    public MethodResult<LogEventClassifInfo[]> listEventInfos(String[] operatorRoles, String[] classifications, ClientContext ctx) {
        return MethodResult.success(infos().values().stream().filter(info -> EnvObjectService.in(classifications, info.getName()))
                .toArray(LogEventClassifInfo[]::new));
    }

    /** One info per classification logged so far, in order of first event. */
    private Map<String, LogEventClassifInfo> infos() {
        synchronized (state) {
            Map<String, LogEventClassifInfo> infos = new LinkedHashMap<String, LogEventClassifInfo>();
            for (LoggingEvent event : state.events) {
                infos.putIfAbsent(event.getName(), new LogEventClassifInfo(event.getName(), ServerState.LOG_SEVERITY,
                        Arrays.stream(event.getProperties()).map(ClassificationProperty::getName).toArray(String[]::new)));
            }
            return infos;
        }
    }
}
