/*
 * Static helpers for Bluetooth pairing: one lists the bonded devices of the default adapter, and
 * two others abort an ongoing pairing or remove an existing bond by invoking BluetoothDevice
 * methods looked up by name through reflection.
 */
package app.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.permission.PermissionHelper2;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtil {
	/**
	 * Returns null, not an empty set, when there is no adapter, when EmmCore has no context, or
	 * when either the BLUETOOTH or BLUETOOTH_ADMIN permission is missing, so callers must check
	 * for null.
	 */
	public static Set<BluetoothDevice> getPairedDevices() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null){
			return null;
		}else{
			Context context = EmmCore.getContext();
			if(context == null){
				return null;
			}else{
				if(PermissionHelper2.hasPermissions(context, Manifest.permission.BLUETOOTH) 
					&& PermissionHelper2.hasPermissions(context, Manifest.permission.BLUETOOTH_ADMIN)) {
					return bluetoothAdapter.getBondedDevices();
				}
				return null;
			}
		}
	}

	public static boolean cancelBond(BluetoothDevice btDevice){
		// btDevice must be non-null, because its address is read before the try block.
		NsLog.d("BluetoothUtil","cancelBondProcess() for device " + btDevice.getAddress());
		boolean result = false;
		try {
			// Any failure of the lookup or the invocation, including a missing method, is caught
			// and logged, and result stays false.
			Method createBondMethod = btDevice.getClass()
					.getMethod("cancelBondProcess");
			// The reflective call returns an Object that is cast to Boolean and unboxed into
			// result.
			result = (Boolean) createBondMethod.invoke(btDevice);
		} catch (Exception e) {
			NsLog.e("BluetoothUtil","cancel bond error:" + e.toString());
		}
		return result;
	}

	/**
	 * Same reflective pattern as cancelBond, but it invokes removeBond and returns false on any
	 * exception.
	 */
	public static boolean removeBond(BluetoothDevice btDevice){
		NsLog.d("BluetoothUtil","removeBond() for device " + btDevice.getAddress());
		boolean result = false;
		try {
			Method createBondMethod = btDevice.getClass()
					.getMethod("removeBond");
			result = (Boolean) createBondMethod.invoke(btDevice);
		} catch (Exception e) {
			NsLog.e("BluetoothUtil","remove bond error:" + e.toString());
		}
		return result;
	}
}
