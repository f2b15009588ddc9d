/*
 * Exercises the static helpers of EnvTaskHelper: ranking of validation report classifications,
 * creation of headers by object type, choice of a DMR from a usage context, and string splitting.
 * The DMR test drives a ControllerRecorder. It first lets the recorder pick from the offered list,
 * then tells it to answer getCurrentDmr, which shows that a current DMR makes the selection
 * unnecessary.
 */
package selveria.cfmu.chmi.task.env;

import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.BasicPointHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.OtsRouteHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class EnvTaskHelperTest {

    /**
     * Builds a report with one item per given classification, kept in argument order. With no
     * arguments the errors array is empty rather than null.
     */
    private static ValidationReport report(ValidationClassification... classifications) {
        ValidationReportItem[] items = new ValidationReportItem[classifications.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ValidationReportItem();
            items[i].setClassification(classifications[i]);
        }
        ValidationReport report = new ValidationReport();
        report.setErrors(items);
        return report;
    }

    @Test
    void theMostSeriousErrorOfAReportIsFatalThenWarningThenNone() {
        // FATAL is found even though it is listed after WARNING, so the result depends on severity
        // and not on position.
        assertEquals(ValidationClassification.FATAL, EnvTaskHelper.getMostSeriousError(
                report(ValidationClassification.WARNING, ValidationClassification.FATAL)));
        // INFO ranks below WARNING, so WARNING is returned.
        assertEquals(ValidationClassification.WARNING, EnvTaskHelper.getMostSeriousError(
                report(ValidationClassification.INFO, ValidationClassification.WARNING)));
        // A report whose errors were never set gives null, meaning no error at all.
        assertNull(EnvTaskHelper.getMostSeriousError(new ValidationReport()));
    }

    @Test
    void headersAreCreatedOfTheTypeAsked() {
        EnvObjectHeader point = EnvTaskHelper.createEnvObjectHeader("PT1", EnvObjectType.POINT, "KOK");
        assertInstanceOf(BasicPointHeader.class, point);
        assertEquals("PT1", point.getUid());
        assertEquals("KOK", point.getBusinessId());
        // OTS routes get their own header subtype. A restriction group has none and gets the basic
        // header class.
        assertInstanceOf(OtsRouteHeader.class, EnvTaskHelper.createEnvObjectHeader("RT1", EnvObjectType.OTS_ROUTE, "A"));
        assertInstanceOf(BasicEnvObjectHeader.class, EnvTaskHelper.createEnvObjectHeader("RG1", EnvObjectType.RESTRICTION_GROUP, "G"));
    }

    @Test
    void theDmrIsTheCurrentOneOrOnePickedAmongTheOpenOnes() throws ServiceException {
        // After disconnecting, DMR7 is the only DMR this test opens, so the list offered below
        // holds exactly one signature.
        CuaClientService.disconnect();
        ProcessCuaServiceProvider.create("tester", "DMR7", "seventh");
        ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class);
        EnvApplicationControllerStub envApp = controller.as(EnvApplicationControllerStub.class);
        UsageContext context = controller.context();

        // No answer is set for getCurrentDmr, so the recorder returns null for it. getDmrId then
        // goes through selectDmr, where the recorder picks the first item of the list argument,
        // DMR7.
        assertEquals("DMR7", EnvTaskHelper.getDmrId(context, envApp));
        // The second recorded argument of the first selectDmr call is the list offered to the
        // user.
        List<?> offered = (List<?>) controller.callsTo("selectDmr").get(0)[1];
        assertEquals(1, offered.size());

        DMRSignature current = (DMRSignature) offered.get(0);
        // From here on getCurrentDmr answers with that signature. getDmrSignature then returns
        // that very instance, and the selectDmr count stays at one.
        controller.answer("getCurrentDmr", current);
        assertSame(current, EnvTaskHelper.getDmrSignature(context, envApp));
        assertEquals(1, controller.callsTo("selectDmr").size());
    }

    @Test
    void anEmptySourceSplitsIntoOneEmptyString() {
        // A null source gives a one-element array holding an empty string, not an empty array or
        // null. A '*' is kept inside its piece.
        assertArrayEquals(new String[] {""}, EnvTaskHelper.getSplittedString(null, ","));
        assertArrayEquals(new String[] {"A", "B*"}, EnvTaskHelper.getSplittedString("A,B*", ","));
    }
}
