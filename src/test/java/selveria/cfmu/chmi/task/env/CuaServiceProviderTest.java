/*
 * Checks that CuaServiceProvider sends retrievals and validations to the service that matches each
 * object's type, against a fresh server with DMR1 open. The test stores a restriction group and a
 * traffic volume, then reads each back through a header of its own type. It then points a
 * restriction group header at the traffic volume's uid and expects nothing back. Last, it
 * validates an update whose business id collides with the stored group and expects a fatal report.
 */
package selveria.cfmu.chmi.task.env;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.update.rg.RestrictionGroupUpdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class CuaServiceProviderTest {

    private static final String CLIENT = "tester";
    private DataRelease ops;

    /**
     * Runs before each test, so every test starts from a new server's operational release with
     * DMR1 open. The objects created below therefore never meet business ids left by earlier
     * tests.
     */
    @BeforeEach
    void connectToANewServer() throws ServiceException {
        ops = ControllerRecorder.newServerWithDmr1().getCuaDataRelease();
    }

    @Test
    void everyObjectTypeReachesItsOwnService() throws ServiceException {
        String group = create(new RestrictionGroup(), "RG1");
        String volume = create(new TrafficVolume(), "TV1");
        RestrictionGroupHeader groupRef = new RestrictionGroupHeader();
        groupRef.setUid(group);
        assertInstanceOf(RestrictionGroup.class, CuaServiceProvider.retrieve(CLIENT, ops, groupRef));
        assertInstanceOf(TrafficVolume.class, CuaServiceProvider.retrieve(CLIENT, ops,
                EnvTaskHelper.createEnvObjectHeader(volume, EnvObjectType.TRAFFIC_VOLUME, "TV1")));
        // The header keeps its restriction group type but now carries the traffic volume's uid.
        // The lookup finds nothing, which shows that retrieval goes by the header's type and not
        // by the uid alone.
        groupRef.setUid(volume);
        assertNull(CuaServiceProvider.retrieve(CLIENT, ops, groupRef));

        // the restriction group service, which knows RG1, answers the update
        RestrictionGroupUpdate update = new RestrictionGroupUpdate();
        update.setBid("RG1");
        ValidationReport report = CuaServiceProvider.validateForCreate(CLIENT, ops, (EnvObject) update);
        // The collision with the stored RG1 is ranked FATAL, and the first error item carries the
        // exact message text.
        assertEquals(ValidationClassification.FATAL, EnvTaskHelper.getMostSeriousError(report));
        assertEquals("Business id RG1 already used", report.getErrors()[0].getErrorMessage());
    }
}
