/*
 * A mutable pair of an expansion time frame and a daily-expansion flag; until the setters run, it
 * reads back a null period and false.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.cua.domain.Period;

public class ExpansionTaskParameters {
    private boolean _expandAsDaily;
    private Period _timeFrame;

    public void setTimeFrame(Period timeFrame) {
        _timeFrame = timeFrame;
    }

    public Period getTimeFrame() {
        return _timeFrame;
    }

    public void setExpandAsDaily(boolean expandAsDaily) {
        _expandAsDaily = expandAsDaily;
    }

    public boolean getExpandAsDaily() {
        return _expandAsDaily;
    }
}
