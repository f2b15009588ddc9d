package selveria.cfmu.chmi.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * AIRAC cycle computations. A cycle lasts 28 days; cycle YYNN is the NN-th cycle starting in year 20YY
 * (UTC), counted from the cycle 2401 that started on 25 January 2024.
 */
public final class AiracHelper {

    /**
     * One cycle in milliseconds: 28 × 86,400,000 = 2,419,200,000.
     */
    public static final long CYCLE_LENGTH = 28L * 24 * 60 * 60 * 1000;

    private static final long EPOCH = LocalDate.of(2024, 1, 25).atStartOfDay(ZoneOffset.UTC).toInstant()
            .toEpochMilli();

    private AiracHelper() {
        // static class
    }

    /**
     * @param time an instant, in milliseconds since 1970
     * @return the number YYNN of the AIRAC cycle containing it
     */
    public static int getAiracNumber(final long time) {
        // floorDiv rounds down for instants before EPOCH too, so EPOCH - 1 falls in the cycle
        // starting 28 days earlier, not in 2401.
        final long cycleStart = EPOCH + Math.floorDiv(time - EPOCH, CYCLE_LENGTH) * CYCLE_LENGTH;
        final LocalDate startDate = Instant.ofEpochMilli(cycleStart).atZone(ZoneOffset.UTC).toLocalDate();
        // A year's first cycle starts on day 1 to 28, so (dayOfYear - 1) / 28 counts its earlier
        // cycles; 25 January 2024 gives 2400 + 0 + 1 = 2401.
        return (startDate.getYear() % 100) * 100 + (startDate.getDayOfYear() - 1) / 28 + 1;
    }
}
