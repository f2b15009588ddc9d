/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ExtSpecialDayPeriod implements Serializable {
    private DayOfWeek[] daysOfWeek;
    private DualTimeOfDayExt wefTimeOfDay;
    private DualTimeOfDayExt tilTimeOfDay;
    private SpecialDay[] specialDays;

    public void setDaysOfWeek(DayOfWeek[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public DualTimeOfDayExt getWefTimeOfDay() {
        return wefTimeOfDay;
    }

    public void setWefTimeOfDay(DualTimeOfDayExt wefTimeOfDay) {
        this.wefTimeOfDay = wefTimeOfDay;
    }

    public DualTimeOfDayExt getTilTimeOfDay() {
        return tilTimeOfDay;
    }

    public void setTilTimeOfDay(DualTimeOfDayExt tilTimeOfDay) {
        this.tilTimeOfDay = tilTimeOfDay;
    }

    public void setSpecialDays(SpecialDay[] specialDays) {
        this.specialDays = specialDays;
    }
}
