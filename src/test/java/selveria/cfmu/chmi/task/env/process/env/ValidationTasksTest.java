/*
 * Checks the two steps of environment validation: listing the available services, then starting a
 * job for each service that is given a mode. The list that the first task hands to the controller
 * becomes the keys of the choice map for the second task. Of the two services given a mode, one
 * starts a job and the other is refused, and both outcomes appear in the displayed results.
 */
package selveria.cfmu.chmi.task.env.process.env;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.env.process.env.InitiateValidationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ValidationTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(InitiateValidationControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        ops = ControllerRecorder.newServer();
    }

    @Test
    void aJobIsStartedForEachChosenService() throws ServiceException {
        new DisplayValidationServicesTask(controller.context(), ops).run();
        @SuppressWarnings("unchecked")
        List<EnvValidationJobSpec> services = (List<EnvValidationJobSpec>) controller.callsTo("setEnvValServices").get(0)[0];
        assertEquals(List.of("BusinessIdCheck", "ActivateDST", "DeactivateDST", "ValidateActivateDST", "ValidateDeactivateDST"),
                services.stream().map(EnvValidationJobSpec::getInstance).toList());

        // LinkedHashMap keeps the listed order of the services, which matches the order of the
        // expected results below.
        Map<EnvValidationJobSpec, EnvValidationMode> chosen = new LinkedHashMap<EnvValidationJobSpec, EnvValidationMode>();
        for (EnvValidationJobSpec service : services) {
            // Only ActivateDST and DeactivateDST get FULL. For example, "ValidateActivateDST" ends
            // with "ctivateDST" but starts with "Validate", so it and "BusinessIdCheck" are mapped
            // to null.
            chosen.put(service, service.getInstance().endsWith("ctivateDST") && !service.getInstance().startsWith("Validate")
                    ? EnvValidationMode.FULL : null);
        }
        new InitiateValidationTask(controller.context(), ops, chosen).run();
        // On a new server DST is inactive, so activation starts job 1 and deactivation is refused
        // without a job.
        assertEquals(List.of("Initiate ActivateDST was successful. Job Started : Job ID 1",
                "Initiate DeactivateDST was unsuccessful. Job was Not Started:\nDST is already inactive in MDR1"),
                controller.callsTo("displayEnvValResults").get(0)[0]);
        // A single job exists afterwards, which shows that the refused deactivation created none.
        assertEquals(List.of("ActivateDST"), List.of(ProcessCuaServiceProvider.viewEnvValJobs("tester", ops.getCuaMajorDataRelease()))
                .stream().map(Job::getDescription).toList());
    }
}
