package com.quatenex.meetingsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.quatenex.meetingsdk.MTOrEMLib;

import rotation.ipc.RotationWatcher.Stub;

public class AccessService extends Service {

    public RotationListener mRotationListener;

    private RotationWatcher mRotationWatcher;

    /** The system creates the manifest's service with this one: rotation changes are then only logged. */
    public AccessService() {
        this(null);
    }

    public AccessService(RotationListener rotationListener) {
        mRotationListener = rotationListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the first start, registers a watcher that forwards rotation changes to the listener
        // given to the constructor. The returned value is only logged.
        if (mRotationWatcher == null) {
            mRotationWatcher = new RotationWatcher(mRotationListener);
            int rotation = MTOrEMLib.watchRotation(mRotationWatcher);
            MTLogUtil.e("Service","onStartCommand rotation = "+rotation);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mRotationWatcher != null) {
            MTOrEMLib.removeWatchRotation(mRotationWatcher);
            mRotationWatcher = null;
        }
        super.onDestroy();
    }

    public interface RotationListener {
        void onRotationChanged(int rotation);
    }

    /**
     * Binder callback stub that passes each rotation value on to a RotationListener.
     */
    public static class RotationWatcher extends Stub {

        public  RotationListener listener;

        public RotationWatcher (RotationListener listener) {
            this.listener = listener;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onRotationChanged(int rotation) throws RemoteException {
            MTLogUtil.e("Service","onRotationChanged = "+rotation);
            // The constructor accepts any value, so with a null listener a rotation change is only
            // logged.
            if(listener!=null){
                listener.onRotationChanged(rotation);
            }
        }
    }
}
