/*
 * Opens the editor for one environment object using the current data release and the DMR signature
 * obtained from the environment controller. The header passed to the editor is built from the uid,
 * the bid and the type after conversion through
 * EnvObjectHeaderHelper.convertDeprecatedEnvObjectType.
 */
package selveria.cfmu.chmi.task.env.process.report;

import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

public class EditValidationEntityTask <S extends ControllerStub> extends AbstractTask<S> {

    private final EnvApplicationControllerStub envCtrl;
    private String uid;
    private EnvObjectType type;
    private String bid;

    public boolean canBeForgotten() {
        return true;
    }

    public EditValidationEntityTask(UsageContext context, EnvApplicationControllerStub envCtrl, String uid, EnvObjectType type, String bid) {
        super(context, "Edit Entity");
        this.envCtrl = envCtrl;
        this.uid = uid;
        this.type = type;
        this.bid = bid;
    }

    protected void doExecute() throws ServiceException {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        // The DMR signature is obtained before anything is launched.
        DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
        // With no DMR signature the task is cancelled with no message and the editor is not
        // opened.
        if(dmr == null) {
            setStatusCancelled(null);
            return;
        }
        // The editor receives the id from the DMR signature's data; this method sets no finished
        // status after launching.
        envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), EnvTaskHelper.createEnvObjectHeader(uid, EnvObjectHeaderHelper.convertDeprecatedEnvObjectType(type), bid));
    }

}
