package selveria.cfmu.chmi.map;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.cua.domain.env.az.AerodromeSetState;

import java.util.List;

/**
 * The map adapter of an aerodrome set, which also holds the aerodromes that the set's implicit
 * aerodromes (ICAO prefixes) resolve to, for the map to show them.
 */
public class AzMapAdapter extends AMapAdapter {

    private List<AerodromeHeader> implicitAerodromes;

    /**
     * Constructor.
     *
     * @param mapObjectProxy the state the map shows, null while the set is not on the map
     */
    public AzMapAdapter(final AerodromeSetState mapObjectProxy) {
        super(mapObjectProxy);
    }

    /**
     * @return the aerodromes the implicit aerodromes resolve to, null until resolved
     */
    public List<AerodromeHeader> getImplicitAerodromes() {
        return implicitAerodromes;
    }

    public void setImplicitAerodromes(final List<AerodromeHeader> implicitAerodromes) {
        this.implicitAerodromes = implicitAerodromes;
    }
}
