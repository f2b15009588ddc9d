/* Stand-in for the CUA client library (not the real NM code): a context of the model engine, passed through only. */
package selveria.cfmu.common.em.engine;

public class CopyContext {
}
