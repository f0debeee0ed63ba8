/*
 * Evaluates a fence config and applies its restrictions. processFenceConfig compares the model's
 * stored active flag with the subclass's isFenceActive result. It then calls the subclass enter or
 * exit hook, applies secure browser and safe container settings through the FenceManager
 * singleton, and persists the in-fence decision through PushManager2. Configs come either pushed
 * as JSON through updateFence or re-read by flow id through check.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

public abstract class AbstractFenceService
{
    /**
     * Passed together with mamEnabled to FenceManager.applySecureBrowser on each apply.
     */
    protected boolean secureBrowserEnabled;
    protected boolean isEnabled;
    protected boolean mamEnabled;
    protected Context context;

    public AbstractFenceService( Context context )
    {
        this.context=context;
    }

    public abstract FenceInfoModel buildFenceInfo(FenceModel fenceModel);

    /**
     * The same checkTheOfFence decision goes to both the secure browser and the safe container
     * call, so the two restrictions never disagree.
     */
    private void applyFenceInfo( FenceInfoModel fenceInfoModel, boolean checkTheOfFence )
    {
        FenceManager manager=FenceManager.getInstance( this.context );
        manager.applySecureBrowser( fenceInfoModel.secureBrowser, this.secureBrowserEnabled, mamEnabled, checkTheOfFence );
        manager.applySafeContainer( fenceInfoModel.mamRestriction, checkTheOfFence );
    }

    public abstract boolean isFenceActive(FenceModel fenceModel);

    /**
     * Returns null both for a null or empty string and when parsing throws (after logging), so
     * callers cannot tell the two cases apart.
     */
    private FenceModel checkWetherPushConfigIsEmpty( String jsonString )
    {
        if ( TextUtils.isEmpty( jsonString ) )
        {
            return null;
        }
        else
        {
            try
            {
                return new FenceDataReader().parseFenceModel( this.context, jsonString );
            }
            catch ( Exception e )
            {
                NsLog.e( "FenceService", "exception:" + e );
            }
            return null;
        }
    }

    public abstract void onEnterFence();

    public abstract void onExitFence();

    /**
     * The vibration and the stored state update happen together, and neither happens when the user
     * manager is missing or the user is on vacation.
     */
    protected void notifyFenceState( int type, boolean active )
    {
        if ( EmmSDK.getUserManager() != null && !EmmSDK.getUserManager().isUserVacation() )
        {
            VibrationHelper.vibrate( this.context );
            FenceDataReader fenceDataReader = new FenceDataReader();
            fenceDataReader.updateFenceState( this.context, type, active );
        }
    }

    protected void processFenceConfig( FenceModel fenceModel, boolean isFirstRun )
    {
        NsLog.d( "FenceService", "==============processFenceConfig===============" );
        FenceInfoModel fenceInfo = this.buildFenceInfo( fenceModel );
        if ( fenceInfo == null )
        {
            NsLog.d( "FenceService", "==============processFenceConfig=======fenceInfo is null======return==" );
            return;
        }
        boolean previousActiveStatus = fenceModel.actived;
        boolean currentActiveStatus = this.isFenceActive( fenceModel );
        boolean readyToEnterFence = currentActiveStatus && !previousActiveStatus;
        boolean isnotFirseRun = !isFirstRun;
        NsLog.d( "FenceService", "curStatus: " + currentActiveStatus + " preStatus: " + previousActiveStatus
                + "  sIsFirstRun : " + isFirstRun );
        // Either override makes entering depend only on the current state, so an already-active
        // fence also counts as ready to enter.
        if ( AppUtil.isOutRegionAndDiff( this.context ) )
        {
            readyToEnterFence = currentActiveStatus;
        }
        if ( EmmSDK.getUserManager() != null && !EmmSDK.getUserManager().isUserVacation() )
        {
            readyToEnterFence = currentActiveStatus;
        }
        // Exit has no override and needs a true-to-false transition; for example stored true and
        // now false gives exit true and noChange false.
        boolean readyToexistFence = !currentActiveStatus && previousActiveStatus;
        boolean noChange = !currentActiveStatus && !previousActiveStatus || ( currentActiveStatus && previousActiveStatus );
        boolean enterFence = isnotFirseRun && noChange;
        // an unchanged state is ignored after the first run unless the vacation configuration forces a refresh
        if ( enterFence && !UserVacationProcessor.vacationConfigured )
        {
            NsLog.d( "FenceService", "==noChange==do nothing==" );
            return;
        }
        // A first run applies the current state directly; for example, on a later run with stored
        // false and now true, enterFence becomes true, onEnterFence runs and true is persisted.
        if ( isnotFirseRun )
        {
            enterFence = readyToEnterFence;
        }
        else
        {
            enterFence = currentActiveStatus;
        }
        NsLog.d( "FenceService", "readyToEnterFence: " + readyToEnterFence + "  readyToExistFence: "
                + readyToexistFence + "  enterFence : " + enterFence );
        // The enter and exit hooks are skipped while the user is on vacation, but the restrictions
        // below are still applied and the state still persisted.
        if ( readyToEnterFence && EmmSDK.getUserManager() != null && !EmmSDK.getUserManager().isUserVacation() )
        {
            this.onEnterFence();
        }
        else if ( readyToexistFence && EmmSDK.getUserManager() != null && !EmmSDK.getUserManager().isUserVacation() )
        {
            this.onExitFence();
        }
        this.applyFenceInfo( fenceInfo, enterFence );
        // The restrictions are applied a second time, from the fence info JSON kept on the model,
        // after those built by the subclass.
        this.applyFenceInfo( com.zenraria.emmsdk.base.util.GsonUtil.jsonToBean( fenceModel.fenceInfo, FenceInfoModel.class ), enterFence );
        this.persistFenceState( fenceModel.flowNum, enterFence );
    }

    public abstract void checkAllFences();

    /** Evaluates every stored fence of this kind. */
    public void check() {
        checkAllFences();
    }

    /** Evaluates the fence of one policy flow. */
    public void check(String fenceId) {
        // An id with no stored fence is ignored; a stored one is evaluated as a later run, so an
        // unchanged state can return early.
        FenceModel fence = new FenceDataReader().readFence(this.context, fenceId);
        if (fence != null) {
            this.processFenceConfig(fence, false);
        }
    }

    /**
     * Pushed configs count as a first run, so an unchanged state never causes an early return.
     */
    public void updateFence( String jsonString )
    {
        FenceModel fenceModel = this.checkWetherPushConfigIsEmpty( jsonString );
        this.processFenceConfig( fenceModel, true );
    }

    protected void persistFenceState( String fenceId, boolean inFence )
    {
        PushManager2.getInstance( this.context ).analyzeJsonByPolicyRule( fenceId, inFence );
    }
}
