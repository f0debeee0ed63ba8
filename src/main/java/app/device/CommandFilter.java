/*
 * Removes superseded push commands from a list of raw command strings before they run.
 * PushJsonUtil parses each string into a CounterState stored at the same index as its command. The
 * state records the cmdnum, the first code of the command array and, for codes 16 or 17, the appId
 * of the first listed app. A second pass compares states pairwise and removes a command when
 * another one for the same nonzero appId has a larger cmdnum. The caller's list is changed in
 * place and returned.
 */
package app.device;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class CommandFilter {
    private static final String TAG = "a8";

    /**
     * A list with zero or one entry comes back unchanged, even when the device is not activated.
     */
    public static List<String> filterCommands(List<String> cmdList) {
        if (cmdList.size() <= 1) {
            return cmdList;
        }

        // When the device is not activated, the list is emptied, so the loops below do nothing and
        // an empty list is returned.
        if (!ActivationManagerImpl.getInstance().isActivate()) {
            NsLog.d(TAG, " cmdList.clear");
            cmdList.clear();
        }

        List<CounterState> stateList = new ArrayList<>();

        String cmdResult;

        NsLog.d(TAG, "in cmds：");
        for (String in : cmdList) {
            NsLog.d(TAG, "in cmd：" + in);
            PushModel model = PushJsonUtil.parseMessage(in);

            CounterState state = new CounterState();
            if (model != null) {
                cmdResult = model.getCmdnum();
                if (cmdResult != null) {
                    // A cmdnum that isn't a decimal integer makes parseInt throw out of this
                    // method.
                    state.done = Integer.parseInt(cmdResult);
                }

                int[] array = model.getCmdArray();
                if (array != null && array.length > 0) {
                    state.total = array[0];
                    if (array[0] == 16 || array[0] == 17) {
                        PushApsModel pushApsModel = PushJsonUtil.parseApsModel(model.getApsCnt());
                        if (pushApsModel != null) {
                            AppInfo[] appList = pushApsModel.getAppList();
                            if (appList != null && appList.length > 0) {
                                state.failed = appList[0].appId;
                            }
                        }
                    }
                }
            }
            stateList.add(state);
        }
        List<String> cmdDisabledList = new ArrayList<>();
        CounterState counter;

        // 同一应用有更新的指令时，旧指令作废
        for (int index = 0; index < stateList.size(); index++) {
            counter = stateList.get(index);

            for (CounterState item : stateList) {
                // Example: command A (appId 5, cmdnum 10) and command B (appId 5, cmdnum 12) leave
                // A finished and disabled while B is kept. finished stops an index from being
                // added twice when several newer commands match. cmdList.get(index) relies on
                // stateList and cmdList staying parallel, which holds because removal waits until
                // after this loop.
                if (counter.failed != 0 && item.failed != 0 && !counter.equals(item) && !counter.finished && counter.failed == item.failed&&item.done>counter.done) {
                    counter.finished = true;
                    cmdDisabledList.add(cmdList.get(index));
                }
            }
        }


        for (String command : cmdDisabledList) {
            NsLog.e(TAG, "disabled cmd：" + command);
            // remove(Object) drops the first equal string, so when command strings are duplicated,
            // the earliest copy is the one removed.
            cmdList.remove(command);
        }

        for (String command : cmdList) {
            NsLog.e(TAG, "out cmd：" + command);
        }

        return cmdList;
    }
}
