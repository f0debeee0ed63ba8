package com.alibaba.android.note.base.interfaces;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.note.idl.model.MsgToMemoModel;
import com.alibaba.android.note.idl.service.MemoIService;
import com.selrovel.idl.client.ServiceFactory;

/** The note module's services: saving chat messages into a note through the server's note service. */
public class NoteInterface extends BaseInterface {

    public static NoteInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(NoteInterface.class);
    }

    public void msgToMemo(MsgToMemoModel model, ApiEventListener<Void> listener) {
        ServiceFactory.get(MemoIService.class).msgToMemo(model, new RPCRequsetHandlerExt<Void, Void>(listener) {
            @Override
            public Void convertDo(Void result) {
                return null;
            }
        });
    }
}
