/*
 * Records a registration state as one character in a file under the MDM directory: "1" after
 * setRegistered, "0" after clearRegistered. Both methods create the file if it is missing,
 * overwrite its contents, log any failure under the tag and report success as a boolean.
 */
package app.device;

import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterFlagFile {
	
	private static final String TAG="ff";
	/**
	 * The file name is appended to mdmDir with no separator added.
	 */
	private static String registerFilePath = DeviceInfo2.mdmDir + "register";
	public final static boolean setRegistered(){
		File file = new File(registerFilePath);
		
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				NsLog.e(TAG, "exception:"+e);
				return false;
			}
		}
		
		try {
			// A non-appending stream truncates the file, so a successful call leaves exactly one
			// character in it.
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write("1".getBytes());
			} finally {
				// A failure in close also reaches the IOException catch, making the call return
				// false.
				outputStream.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			NsLog.e(TAG, "exception:"+e);
		} catch (IOException e) {
			NsLog.e(TAG, "exception:"+e);
		}
		
		// Reached only after a logged open or write failure.
		return false;
	}

	public final static boolean clearRegistered(){
		File file = new File(registerFilePath);
		
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				NsLog.e(TAG, "exception:"+e);
				return false;
			}
		}
		
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write("0".getBytes());
			} finally {
				outputStream.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			NsLog.e(TAG, "exception:"+e);
		} catch (IOException e) {
			NsLog.e(TAG, "exception:"+e);
		}
		
		return false;
	}
}
