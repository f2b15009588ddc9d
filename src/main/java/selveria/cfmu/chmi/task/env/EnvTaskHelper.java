/*
 * Static helpers for environment tasks: resolving the working DMR, reducing a validation report to
 * its most serious level, splitting strings and building typed object headers. getDmrId builds on
 * getDmrSignature, which first asks the controller for its current DMR and fetches open DMRs for
 * the controller to choose from only when none is set. The other methods stand alone and keep no
 * state, and the private constructor stops instantiation.
 */
package selveria.cfmu.chmi.task.env;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.BasicPointHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.OtsRouteHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.fua.AupHeader;
import selveria.cfmu.airspace.iem.fua.RepetitiveAupHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.util.QueryPatternEncoder;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

import java.util.Arrays;

public class EnvTaskHelper {

    private EnvTaskHelper() {
        // static class
    }

    /**
     * Returns null when no DMR signature could be resolved; otherwise returns the id held in the
     * signature's data.
     */
    public static String getDmrId(UsageContext _context, EnvApplicationControllerStub envApp) throws ServiceException {
        DMRSignature signature = getDmrSignature(_context, envApp);
        return signature != null ? signature.getData().getId() : null;
    }

    public static DMRSignature getDmrSignature(UsageContext _context, EnvApplicationControllerStub envApp) throws ServiceException {
        DMRSignature dmr = envApp.getCurrentDmr(_context);

        // Fallback path: every open DMR matching the encoded "*" pattern in both pattern arguments
        // is fetched through the remote service, and the controller's selectDmr decides which
        // signature becomes the result.
        if (dmr == null) {
            DMRSignature[] dmrs = CuaServiceProvider.retrieveDmrs(_context.toContextualString(),
                    QueryPatternEncoder.sharedInstance.encode("*"), QueryPatternEncoder.sharedInstance.encode("*"),
                    DMRStatus.OPEN);

            dmr = envApp.selectDmr(_context, Arrays.asList(dmrs));
        }

        return dmr;
    }

    /**
     * Reduces a report to FATAL, WARNING or null. A FATAL item ends the scan at once, a WARNING
     * item only sets a flag, and items with any other classification are ignored. For example,
     * errors [WARNING, FATAL] give FATAL, [WARNING] gives WARNING, and a null or empty error array
     * gives null.
     */
    public static ValidationClassification getMostSeriousError(ValidationReport report) {
        boolean anyError = false;
        boolean anyWarning = false;

        if (report.getErrors() != null) {
            for (ValidationReportItem item : report.getErrors()) {
                if (item.getClassification() == ValidationClassification.FATAL) {
                    anyError = true;
                    break;
                }
                else if (item.getClassification() == ValidationClassification.WARNING) {
                    anyWarning = true;
                }
            }
        }

        if (anyError == true) {
            return ValidationClassification.FATAL;
        }
        else if (anyWarning == true) {
            return ValidationClassification.WARNING;
        }
        else {
            return null;
        }
    }

    /**
     * Null or empty input yields a one-element array holding "", so callers can always index [0].
     * Other input goes to String.split, which treats splitter as a regular expression and drops
     * trailing empty strings, so "a,b,," split on "," gives ["a", "b"].
     */
    public static String[] getSplittedString(String source, String splitter) {
        if (source == null || source.equals("")) {
            return new String[]{""};
        } else {
            return source.split(splitter);
        }
    }

    /**
     * The unchecked cast at the end means the caller's T must match the class chosen for type;
     * otherwise a ClassCastException surfaces at the caller's assignment, not in this method.
     */
    public static <T extends EnvObjectHeader> T createEnvObjectHeader(final String uid, final EnvObjectType type, final String bid) {
        final EnvObjectHeader header;

        switch (type) {
            case AERODROME:
                header = new AerodromeHeader();
                break;
            case AIRBLOCK:
                header = new AirblockHeader();
                break;
            case AIRCRAFT:
                header = new AircraftHeader();
                break;
            case AIRSPACE:
                header = new AirspaceHeader();
                break;
            case AUP:
                header = new AupHeader();
                break;
            case AERODROME_SET:
                header = new AerodromeSetHeader();
                break;
            case FLOW:
                header = new FlowHeader();
                break;
            case POINT:
                header = new BasicPointHeader();
                break;
            case REPETITIVE_AUP:
                header = new RepetitiveAupHeader();
                break;
            case REFERENCE_LOCATION:
                header = new ReferenceLocationHeader();
                break;
            case RESTRICTION:
                header = new RestrictionHeader();
                break;
            case OTS_ROUTE:
                header = new OtsRouteHeader();
                break;
            case ROUTE:
                header = new RouteHeader();
                break;
            case TRAFFIC_VOLUME:
                header = new TrafficVolumeHeader();
                break;
            case UNIT:
                header = new UnitHeader();
                break;
            case TRAFFIC_VOLUME_SET:
                header = new TrafficVolumeSetHeader();
                break;
            // Any type not listed falls back to the generic header. A null type fails before
            // reaching this point, because switching on a null enum throws NullPointerException.
            default:
                header = new BasicEnvObjectHeader();
                break;
        }

        // Both identifiers are stored on whichever header was built, so every branch returns a
        // header carrying bid and uid.
        EnvObjectHeaderHelper.setBusinessId(header, bid);
        header.setUid(uid);

        return (T) header;
    }
}
