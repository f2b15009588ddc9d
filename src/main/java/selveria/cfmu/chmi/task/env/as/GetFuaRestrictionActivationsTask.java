/*
 * Builds the default FUA restriction activations that apply to an RSA and assigns them to each
 * given RSA activation. The effective date is dt, unless dt equals the epoch constant, in which
 * case the release date of the data release is used. Restrictions fetched from the CUA service are
 * filtered to enabled ones and turned into activation objects, each carrying its restriction's
 * default active flag and its direct children. Every RSA activation then receives its own copy of
 * that list, and the panel controller is asked to refresh its table.
 */
package selveria.cfmu.chmi.task.env.as;

import selveria.cfmu.chmi.controller.env.query.as.AsActivationPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionActivation;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;
import selveria.cfmu.cua.domain.env.as.RsaActivation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetFuaRestrictionActivationsTask extends AbstractTask<AsActivationPanelControllerStub> {

    private final ChmiDataRelease dr;
    private final DateTime dt;
    private final String rsaId;
    private final RsaActivation[] activations;

    public GetFuaRestrictionActivationsTask(final UsageContext context, final ChmiDataRelease dr, final DateTime dt, final String rsaId, final RsaActivation... activations) {
        super(context, "Get FUA restrictions for RSA");

        this.dr = dr;
        this.dt = dt;
        this.rsaId = rsaId;
        this.activations = activations;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() throws ServiceException {
        DateTime dateTime = dt;
        // The epoch value acts as a marker and is replaced by the release date, so the lookup is
        // made at the data release's own time.
        if(dt.equals(DateHelper.EPOCH)){
            dateTime = DateHelper.createDateTime(dr.getMdr().getReleaseId().getReleaseDate().getTime());
        }
        final FuaRestrictionForRsa[] result = CuaServiceProvider.getFuaRestrictionsForRsa(getContextualString(), dr.getCuaDataRelease(),
                dateTime, rsaId);

        final List<FuaRestrictionActivation> fuaRsActivations = new ArrayList<>();
        Arrays.stream(result).forEach(rs -> {
            // A restriction whose enabled flag is null counts as disabled and is skipped; a null
            // default-active flag likewise yields inactive, so the boolean getters are only read
            // when a value is present.
            if(!rs.isEnabledNull() && rs.getEnabled()) {
                FuaRestrictionActivation fuaRsActivation = new FuaRestrictionActivation();
                fuaRsActivation.setActive(!rs.isDefaultActiveNull() && rs.getDefaultActive());
                fuaRsActivation.setFuaRestrictionOrGroupId(rs.getFuaRestrictionOrGroup());
                // Only direct children are converted, each with its id and default flag; levels
                // below them in the service result are not carried over.
                FuaRestrictionActivation[] fuaRestrictionActivations = new FuaRestrictionActivation[rs.getChildren().length];
                for (int i = 0; i < rs.getChildren().length; i++) {
                    fuaRestrictionActivations[i] =  new FuaRestrictionActivation();
                    fuaRestrictionActivations[i].setFuaRestrictionOrGroupId(rs.getChildren()[i].getFuaRestrictionOrGroup());
                    fuaRestrictionActivations[i].setActive(!rs.getChildren()[i].isDefaultActiveNull() && rs.getChildren()[i].getDefaultActive());
                    fuaRestrictionActivations[i].setChildren(fuaRestrictionActivations[i].getChildren());

                }
                fuaRsActivation.setChildren(fuaRestrictionActivations);
                fuaRsActivations.add(fuaRsActivation);
            }
        });
        // each activation gets its own copy of the restriction activations
        Arrays.stream(activations).forEach(i -> {
            i.setFuaRestrictionActivations(copy(fuaRsActivations));
        } );

        // The refresh comes last, so the table is redrawn after every activation has been updated.
        getResponsibleController().refreshFuaRsTable();
    }


    /**
     * Copies each element through its own copy method into a new array, so the activations do not
     * share top-level element objects; an empty list gives an empty array.
     */
    private static FuaRestrictionActivation[] copy(final List<FuaRestrictionActivation> list) {
        final List<FuaRestrictionActivation> copy = new ArrayList<>();
       list.forEach(i -> copy.add(i.copy()));
        return copy.toArray(new FuaRestrictionActivation[0]);
    }

}
