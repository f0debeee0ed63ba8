package app.device;

import com.zenraria.emm.support.util.ByteUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketUtil{

	/**
	 * 解析数据包头.
	 * @param paramArrayOfByte 数据包
	 * @return 数据包头
	 */
	private static PacketHeader parseHeader(final byte[] paramArrayOfByte){
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.type = ByteUtil.bytesToInt(paramArrayOfByte,0,4);
		packetHeader.flag = ByteUtil.bytesToInt(paramArrayOfByte,4,8);
		packetHeader.length = ByteUtil.bytesToInt(paramArrayOfByte,8,12);
		packetHeader.code = ByteUtil.bytesToInt(paramArrayOfByte,12,16);
		return packetHeader;
	}
	
	public static boolean isExtended(final int operCode) {
		return operCode > 10000;
	}
	/**
	 * 将要发送的数据与数据包头拼接.
	 * @param operCode 操作码
	 * @param paramArrayOfByte 要发送的数据
	 * @return 发送的数据请求
	 * @throws IOException 
	 */
	public static byte[] buildPacket(int operCode,byte[] paramArrayOfByte) throws IOException{
		int packetType = 1001;
		if( isExtended(operCode) ) {
			operCode = 21;
			packetType = 2001;
		}

		PacketHeader packetHeader = new PacketHeader(packetType,0,0,operCode);
		byte[] headBytes = encodeHeader(packetHeader);
		if(headBytes != null)
			NsLog.i("Request", "Head_Len:" + headBytes.length);			
		byte[] orderBytes = buildBody(packetHeader, paramArrayOfByte);
		if(orderBytes != null)
			NsLog.i("Request", "Other_Len:" + orderBytes.length);
		return ByteUtil.concat(headBytes,orderBytes);
	}

	/**
	 * 将发送的包头数据打包.
	 * @param paramPacketHeader 数据包头
	 * @return 包头字节
	 * @throws IOException
	 */
	private static byte[] encodeHeader(PacketHeader paramPacketHeader) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byteArrayOutputStream.write(ByteUtil.intToBytes(paramPacketHeader.type));
		byteArrayOutputStream.write(ByteUtil.intToBytes(paramPacketHeader.flag));
		byteArrayOutputStream.write(ByteUtil.intToBytes(paramPacketHeader.length));
		byteArrayOutputStream.write(ByteUtil.intToBytes(paramPacketHeader.code));
		byte[] encode = byteArrayOutputStream.toByteArray();
		return encode;
	}
	
	// 数据包主体即原始数据
	private static byte[] buildBody(PacketHeader paramPacketHeader, byte[] paramByteArray) {
		int lal = paramPacketHeader.length;
		byte[] bd1 = paramByteArray;
		return bd1;
	}

	/**
	 * 解析服务端返回的数据包的数据包头.
	 * @param paramArrayOfByte 服务端返回的数据
	 * @return 返回的数据包主体
	 * @throws IOException
	 */
	public static byte[] readBody(final byte[] paramArrayOfByte) throws IOException{
		PacketHeader localPacketHeader = parseHeader(paramArrayOfByte);
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte,16,paramArrayOfByte.length);
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		byte[] arrayOfByte = new byte[0x200];
		int i;
		while((i = localByteArrayInputStream.read(arrayOfByte,0,arrayOfByte.length)) != -1) {
			localByteArrayOutputStream.write(arrayOfByte,0,i);
		}
		byte[] arrayOfByte1 = localByteArrayOutputStream.toByteArray();
		localByteArrayOutputStream.close();
		localByteArrayInputStream.close();
		int zip = localPacketHeader.flag;
		return arrayOfByte1;
	}

	/**
	 * 解析服务端返回的数据包的长度，并将主体返回成String类型.
	 * @param paramArrayOfByte 服务端返回的数据
	 * @return 返回的数据包主体
	 * @throws IOException
	 */
	public static String readResponseString(final byte[] paramArrayOfByte) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		for(int k = 0; k < 4; k++){
			byteArrayOutputStream.write(paramArrayOfByte[k]);
		}
		for(int k = 0; k < 4; k++){
			NsLog.i("PacketUtil", "" + byteArrayOutputStream.toByteArray()[k]);
			NsLog.i("PacketUtil", Byte.toString(byteArrayOutputStream.toByteArray()[k]));
		}
		int response_Len;
		response_Len = ByteUtil.toInt(byteArrayOutputStream.toByteArray());
		NsLog.i("PacketUtil", "response_Len#" + response_Len);
		
		byteArrayOutputStream.close();
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte,4,response_Len);
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		byte[] arrayOfByte = new byte[0x200];
		int i;
		while((i = localByteArrayInputStream.read(arrayOfByte,0,arrayOfByte.length)) != -1) {
			localByteArrayOutputStream.write(arrayOfByte,0,i);
		}
		byte[] arr = localByteArrayOutputStream.toByteArray();
		localByteArrayOutputStream.close();
		localByteArrayInputStream.close();
		String s = new String(arr,"UTF-8");
		return s;
	}
}
