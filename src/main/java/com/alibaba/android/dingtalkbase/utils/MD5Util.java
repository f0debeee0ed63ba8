package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helpers; hex results are lowercase, 32 characters for a 16-byte digest.
 */
public class MD5Util
{
	public static final int BUFFER_SIZE = 1024;
	
	/**
	 * @Description: get md5 of file, using ByteArrayPool to alloc/release the read buffer
	 * @param: file
	 * @return: String, or null if the file is missing or cannot be read
	 */
	public static String getFileMd5(File file)
	{
		if (file == null)
		{
			return null;
		}
		
		if (!file.exists())
		{
		    return null;	
		}

		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len = 0;
		
		try
		{
			// The pooled buffer replaces the one allocated above, and reads never ask for more
			// than BUFFER_SIZE bytes.
			buffer = ByteArrayPool.getBuf(BUFFER_SIZE);
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			
			// read returns -1 at end of file; only the len bytes actually read go into the digest.
			while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1)
			{
				digest.update(buffer, 0, len);
			}
			
			return toHexString(digest.digest());
		}
		catch (Exception e)
		{
			// A read or digest failure yields null, never a partial hash.
			e.printStackTrace();
			
			return null;
		}
		finally
		{
			if (buffer != null)
			{
				ByteArrayPool.returnBuf(buffer);
			}
			
			IOUtils.close(in);
		}
	}
	
	/**
	 * @Description: lowercase hex string, each byte padded to two digits
	 * @param: md
	 * @return: String, or null for null or empty input
	 */
	private static String toHexString(byte[] md)
    {
        if (md != null && md.length > 0)
        {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < md.length; i++)
            {
                // Masking turns a negative byte into 0..255, e.g. -1 becomes 255 and "ff" rather
                // than "ffffffff".
                int b = 0xFF & md[i];
                String hexString = Integer.toHexString(b);
                // Values below 16 give one digit, e.g. 10 gives "a", so a leading '0' keeps two
                // digits per byte.
                if (hexString.length() < 2)
                {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        }
        return null;
    }


	/**
	 * Raw 16-byte digest, or null for null input.
	 */
	public static byte[] digest(byte input[])
	{
		if (input != null)
		{
			try
			{
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(input);

				return digest.digest();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

    /**
     * Calculates the MD5 digest and returns the value as a 32 character hex
     * string.
     *
     * @param data Data to digest
     * @return MD5 digest as a hex string in lowercase, or null for null input
     */
    public static String md5Hex(String data)
    {
    	if (data == null)
    	{
    		return null;
    	}

	    try
        {
            return toHexString(digest(data.getBytes("utf-8")));
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

}
