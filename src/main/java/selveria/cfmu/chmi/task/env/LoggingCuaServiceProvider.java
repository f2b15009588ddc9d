/*
 * Thin static bridge to the remote logging configuration and log query services. Each public
 * method gets a client through CuaClientService.connect and calls one remote operation with a
 * client context built from the context string. It then unwraps the returned MethodResult through
 * the task-level handleMethodResult. A RemoteCUAException from connecting or from the call is
 * rethrown as a ServiceException carrying CuaClientService's default message, and no state is kept
 * between calls.
 */
package selveria.cfmu.chmi.task.env;

import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.client.chmi.domain.RemoteDOMAINClient;
import selveria.cfmu.cua.domain.logging.LogEventClassifInfo;
import selveria.cfmu.cua.domain.logging.LoggingEvent;
import selveria.cfmu.cua.domain.logging.LoggingPredicate;

public class LoggingCuaServiceProvider {

    public static LogEventClassifInfo[] getAllEventInfos(String context,String _user) throws ServiceException {
        try {
            // getCuaClient runs inside the try, so a failed connection becomes a ServiceException
            // in the same way as a failed remote call; every method below follows this pattern.
            return handleMethodResult(getCuaClient().getLogCfg().getAllEventInfos(_user, CuaClientService.createDefaultClientContext(context)));
        }
        catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    public static String[] getOperatorRoles(String context,String _user) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getLogCfg().getOperatorRoles(_user, CuaClientService.createDefaultClientContext(context)));
        }
        catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    public static String[] listClassifications(String context,String[] _operatorRoles, final String _wildcard, final String[] _severities, final String _description, final String[] _propertyNames) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getLogCfg().listClassifications(_operatorRoles, _wildcard, _severities, _description, _propertyNames, CuaClientService.createDefaultClientContext(context)));
        }
        catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    public static LogEventClassifInfo[] listEventInfos(String context,String[] _operatorRoles, final String[] _classifications) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getLogCfg().listEventInfos(_operatorRoles, _classifications, CuaClientService.createDefaultClientContext(context)));
        }
        catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Unlike the other methods, this one goes through the log query manager rather than the log
     * configuration, and it passes roles, classification properties, classifications and
     * predicates through unchanged.
     */
    public static LoggingEvent[] query(String context,String[] _operationRoles, String[] _classificationProps, String[] _classifications, LoggingPredicate[] _logPredicate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getLogQueryManager().query(_operationRoles, _classificationProps, _classifications, _logPredicate, CuaClientService.createDefaultClientContext(context)));
        }
        catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * connect is called again on every public method call, since this class caches no client.
     */
    private static RemoteDOMAINClient getCuaClient() throws RemoteCUAException {
        return CuaClientService.connect();
    }

    /**
     * Keeps the generic type T, so each caller gets its typed array straight from the
     * MethodResult.
     */
    public static <T>T handleMethodResult(MethodResult<T> methodResult) {
        // the same-package CuaServiceProvider shadows the task-level one
        return selveria.cfmu.chmi.task.CuaServiceProvider.handleMethodResult(methodResult);
    }

}
