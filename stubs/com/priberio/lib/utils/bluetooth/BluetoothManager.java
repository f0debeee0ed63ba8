// Stand-in for the maker's priberio BluetoothManager: turns Bluetooth on, discovers devices and connects to one (RFCOMM serial port) over BluetoothAdapter, telling the listeners; each line the connected scanner sends is a scan result; a listener is registered under a key class
package com.priberio.lib.utils.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission")
public class BluetoothManager {

    public interface OnBluetoothListener {
        void onBluetoothOpen();

        void onBluetoothClose();

        void onFoundBluetoothDevicesBegin();

        void onFoundBluetoothDevice(BluetoothDevice device);

        void onFoundBluetoothDevicesComplete(List<BluetoothDevice> devices);

        void onConnectSuccess(String name);

        void onConnectFail(String name);

        void onConnectDrop();

        void onScanCodeResult(String result);

        void onDeviceVoltageNotify(String result);
    }

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BluetoothManager INSTANCE = new BluetoothManager();

    private final Map<Class<?>, OnBluetoothListener> listeners = new ConcurrentHashMap<>();
    private final List<BluetoothDevice> found = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothSocket socket;
    private BluetoothDevice connected;
    private boolean receiverRegistered;

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void registerListener(OnBluetoothListener listener, Class<?> key) {
        listeners.put(key, listener);
        ensureReceiver();
    }

    public void unregisterListener(Class<?> key) {
        listeners.remove(key);
    }

    public boolean isBluetoothOpening() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    public void requestOpenBluetooth() {
        Context context = appContext();
        if (context != null && !isBluetoothOpening()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private synchronized void ensureReceiver() {
        Context context = appContext();
        if (receiverRegistered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onBluetoothEvent(intent);
            }
        }, filter);
        receiverRegistered = true;
    }

    private void onBluetoothEvent(Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            for (OnBluetoothListener l : listeners.values()) {
                if (state == BluetoothAdapter.STATE_ON) {
                    l.onBluetoothOpen();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    l.onBluetoothClose();
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            for (OnBluetoothListener l : listeners.values()) {
                l.onFoundBluetoothDevicesBegin();
            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !found.contains(device)) {
                found.add(device);
                for (OnBluetoothListener l : listeners.values()) {
                    l.onFoundBluetoothDevice(device);
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            List<BluetoothDevice> devices = new ArrayList<>(found);
            for (OnBluetoothListener l : listeners.values()) {
                l.onFoundBluetoothDevicesComplete(devices);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.equals(connected)) {
                closeSocket();
                for (OnBluetoothListener l : listeners.values()) {
                    l.onConnectDrop();
                }
            }
        }
    }

    public void foundBluetoothDevices() {
        BluetoothAdapter a = adapter();
        if (a == null) {
            return;
        }
        ensureReceiver();
        found.clear();
        if (a.isDiscovering()) {
            a.cancelDiscovery();
        }
        a.startDiscovery();
    }

    public void stopFoundBluetoothDevices() {
        BluetoothAdapter a = adapter();
        if (a != null && a.isDiscovering()) {
            a.cancelDiscovery();
        }
    }

    public void connect(final String address) {
        final BluetoothAdapter a = adapter();
        if (a == null) {
            notifyConnect(false, address);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = a.getRemoteDevice(address);
                a.cancelDiscovery();
                BluetoothSocket s;
                try {
                    s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    s.connect();
                    closeSocket();
                    socket = s;
                    connected = device;
                } catch (IOException | RuntimeException e) {
                    notifyConnect(false, device.getName());
                    return;
                }
                notifyConnect(true, device.getName());
                try {
                    readScanResults(s);
                } catch (IOException e) {
                    // the socket closed: disconnect or a dropped link, which ACTION_ACL_DISCONNECTED reports
                }
            }
        }, "bt-connect").start();
    }

    /** Reads the scanner's lines until the socket closes; each non-empty line is one scan result. */
    private void readScanResults(BluetoothSocket s) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            final String result = line.trim();
            if (!result.isEmpty()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnBluetoothListener l : listeners.values()) {
                            l.onScanCodeResult(result);
                        }
                    }
                });
            }
        }
    }

    private void notifyConnect(final boolean ok, final String name) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnBluetoothListener l : listeners.values()) {
                    if (ok) {
                        l.onConnectSuccess(name);
                    } else {
                        l.onConnectFail(name);
                    }
                }
            }
        });
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        connected = null;
    }

    public void disconnect() {
        closeSocket();
    }

    public BluetoothDevice getConnectedDevice() {
        return connected;
    }
}
