package selveria.cfmu.chmi.map;

import selveria.cfmu.cua.domain.env.EnvObjectState;

import java.rmi.server.ExportException;

/**
 * Links an env object shown in a screen to the map, which only renders it: the adapter holds the map
 * proxy, the state of the object that the map shows, and updates it as the object is edited.
 */
public abstract class AMapAdapter {

    private EnvObjectState mapObjectProxy;

    /**
     * Constructor.
     *
     * @param mapObjectProxy the state the map shows, null while the object is not on the map
     */
    protected AMapAdapter(final EnvObjectState mapObjectProxy) {
        this.mapObjectProxy = mapObjectProxy;
    }

    /**
     * @return the state the map shows, null while the object is not on the map
     */
    public EnvObjectState getMapObjectProxy() {
        return mapObjectProxy;
    }

    /**
     * Makes the map show another state of the object.
     *
     * @param state the state
     * @throws ExportException if the map cannot be given the state
     */
    public void updateMapProxy(final EnvObjectState state) throws ExportException {
        mapObjectProxy = state;
    }
}
