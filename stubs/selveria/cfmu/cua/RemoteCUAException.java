/* Stand-in for the CUA client library (not the real NM code): a failure to reach the CUA server. */
package selveria.cfmu.cua;

public class RemoteCUAException extends Exception {
    public RemoteCUAException(String message) {
        super(message);
    }
}
