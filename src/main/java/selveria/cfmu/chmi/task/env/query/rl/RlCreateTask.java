/*
 * Looks up an existing environment object by id and records it as the target of a new reference
 * location. It first warns when the id already exists as a reference location. It then queries
 * objects of the type chosen by getEnvObjectTypeForIdQuery, stores the matched header into obj,
 * obtains a DMR signature, and hands ref and obj to the ENV controller. Each early exit (user
 * declines, no match, selection dismissed, signature cancelled) stops before launchCreation runs.
 */
package selveria.cfmu.chmi.task.env.query.rl;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.RlQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.ReferenceLocationType;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.List;

/**
 * Creates an RL from an existing SP, AS, AD or AZ.
 */
public class RlCreateTask extends AbstractTask<RlQueryControllerStub> {

    private final EnvApplicationControllerStub envCtrl;
    private final RlQueryParameters params;
    private final ReferenceLocationHeader ref;
    private final ReferenceLocation obj;
    
    public RlCreateTask(UsageContext context, String name, EnvApplicationControllerStub envCtrl, RlQueryParameters params, ReferenceLocationHeader ref, ReferenceLocation obj) {
        super(context, name);
        this.envCtrl = envCtrl;
        this.params = params;
        this.ref = ref;
        this.obj = obj;
    }
    
    @Override
    protected void doExecute() throws ServiceException {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        // The lookup window runs from the release date of the current release's MDR up to
        // DateHelper.ETERNITY. Objects valid at any point in that window qualify.
        DateTime currentAiracStart = DateHelper.createDateTime(dr.getMdr().getReleaseId().getReleaseDate().getTime());
        Period validity = new Period();
        validity.setStart(currentAiracStart);
        validity.setEnd(DateHelper.ETERNITY);
        
        // With an empty id pattern the duplicate check is skipped, but the lookup below still runs
        // with that empty pattern.
        if (!this.params.getIdPattern().equals("")) {
            //We first query for ReferenceLocationHeaders using the given params
            ReferenceLocationHeader[] results = CuaServiceProvider.queryRl(getContextualString(), dr.getCuaDataRelease(), params);
            if (results.length > 0) {
                //Results found, we ask the user if they wish to proceed
                //[Y/N]
                PromptChoices choice = displayInfo("Warning", "", "The given id already exists in the ENV database. Do you wish to continue?", PromptOptions.YES_NO);
                // Answering No ends the task before the lookup. Answering Yes continues, so a
                // duplicate id is allowed through.
                if (choice == PromptChoices.NO) {
                    return;
                }
            }
        }
        List<EnvObjectHeader> results = CuaServiceProvider.query(getContextualString(), dr.getCuaDataRelease(), validity, params.getIdPattern(), getEnvObjectTypeForIdQuery(params.getType()));
        if (results.size() == 0) {
            displayError("Error", "", "The given id does not exist");
            return;
        } else {
            // A single match is copied field by field (type, business id, uid) into a fresh
            // BasicEnvObjectHeader. When there are several matches, the user picks one and the
            // chosen header is stored as returned.
            if (results.size() == 1) {
                BasicEnvObjectHeader eoRef = new BasicEnvObjectHeader();
                eoRef.setType(EnvObjectHeaderHelper.getType(results.get(0)));
                EnvObjectHeaderHelper.setBusinessId(eoRef, EnvObjectHeaderHelper.getBusinessId(results.get(0)));
                eoRef.setUid(results.get(0).getUid());
                obj.setId(eoRef);
            } else {
                EnvObjectHeader eoRef = getResponsibleController().selectAmongMultipleResults(results);
                // A null selection means the user dismissed the choice, so the task is cancelled
                // without creating anything.
                if (eoRef == null) {
                    setStatusCancelled(null);
                    return;
                }
                obj.setId(eoRef);
            }
        }
        // The signature is requested after obj has received its id. A cancelled signature
        // therefore leaves obj updated, but nothing is created.
        DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
        if (dmr == null) {
            setStatusCancelled(null);
            return;
        }
                
        envCtrl.launchCreation(this.getContext(), dr, dmr.getData().getId(), ref, obj);
    }
    
    /**
     * Maps the reference location type to the object type searched for its id. For example, AS
     * looks up an AIRSPACE. Any type other than SP, AS, AD and AZ throws IllegalArgumentException.
     */
    private static EnvObjectType getEnvObjectTypeForIdQuery(ReferenceLocationType type) {
        switch(type) {
            case SP :
                return EnvObjectType.POINT;
            case AS :
                return EnvObjectType.AIRSPACE;
            case AD :
                return EnvObjectType.AERODROME;
            case AZ :
                return EnvObjectType.SETOFAERODROME;
            default:
                throw new IllegalArgumentException("Invalid ReferenceLocationType");
        }
    }
}
