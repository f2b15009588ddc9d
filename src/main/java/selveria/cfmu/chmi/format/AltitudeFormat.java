package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.Altitude;

/**
 * Formats an altitude as a flight level of three digits, e.g. "055".
 */
public class AltitudeFormat {

    /**
     * @return the flight level of three digits, "" for null
     */
    public String format(final Altitude altitude) {
        return altitude == null ? "" : String.format("%03d", altitude.getValue());
    }
}
