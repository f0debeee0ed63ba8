/*
 * Frames outgoing request bytes with a 16-byte header and unwraps incoming replies. The header
 * holds four ints in the order type, flag, length, code, read from 4-byte slices. buildPacket
 * chooses the type and code from the operation code and puts the header in front of the unchanged
 * body. readBody drops the first 16 bytes of a reply, while readResponseString treats the first 4
 * bytes as a body length and decodes that many following bytes as UTF-8.
 */
package app.device;

import com.zenraria.emm.support.util.ByteUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketUtil{

	/**
	 * 解析数据包头.
	 * @param data 数据包
	 * @return 数据包头
	 */
	private static PacketHeader parseHeader(final byte[] data){
		// data must hold at least 16 bytes; the fields come from offsets 0, 4, 8 and 12.
		PacketHeader packetHeader = new PacketHeader();
		packetHeader.type = ByteUtil.bytesToInt(data,0,4);
		packetHeader.flag = ByteUtil.bytesToInt(data,4,8);
		packetHeader.length = ByteUtil.bytesToInt(data,8,12);
		packetHeader.code = ByteUtil.bytesToInt(data,12,16);
		return packetHeader;
	}
	
	/**
	 * Codes above 10000 count as extended; 10000 itself does not.
	 */
	public static boolean isExtended(final int operCode) {
		return operCode > 10000;
	}
	/**
	 * 将要发送的数据与数据包头拼接.
	 * @param operCode 操作码
	 * @param data 要发送的数据
	 * @return 发送的数据请求
	 * @throws IOException 
	 */
	public static byte[] buildPacket(int operCode,byte[] data) throws IOException{
		// Example: operCode 5 gives header type 1001 with code 5, while operCode 10001 gives type
		// 2001 with code 21, so the extended code itself does not appear in the header.
		int packetType = 1001;
		if( isExtended(operCode) ) {
			operCode = 21;
			packetType = 2001;
		}

		// flag and length are both written as 0, so the header does not record the body size.
		PacketHeader packetHeader = new PacketHeader(packetType,0,0,operCode);
		byte[] headBytes = encodeHeader(packetHeader);
		if(headBytes != null)
			NsLog.i("Request", "Head_Len:" + headBytes.length);			
		byte[] orderBytes = buildBody(packetHeader, data);
		if(orderBytes != null)
			NsLog.i("Request", "Other_Len:" + orderBytes.length);
		// The packet is the header bytes followed by the body bytes.
		return ByteUtil.concat(headBytes,orderBytes);
	}

	/**
	 * 将发送的包头数据打包.
	 * @param header 数据包头
	 * @return 包头字节
	 * @throws IOException
	 */
	private static byte[] encodeHeader(PacketHeader header) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byteArrayOutputStream.write(ByteUtil.intToBytes(header.type));
		byteArrayOutputStream.write(ByteUtil.intToBytes(header.flag));
		byteArrayOutputStream.write(ByteUtil.intToBytes(header.length));
		byteArrayOutputStream.write(ByteUtil.intToBytes(header.code));
		byte[] encode = byteArrayOutputStream.toByteArray();
		return encode;
	}
	
	// 数据包主体即原始数据
	private static byte[] buildBody(PacketHeader header, byte[] body) {
		int lal = header.length;
		byte[] bd1 = body;
		// Returns the same array that was passed in, so the body goes out unchanged.
		return bd1;
	}

	/**
	 * 解析服务端返回的数据包的数据包头.
	 * @param data 服务端返回的数据
	 * @return 返回的数据包主体
	 * @throws IOException
	 */
	public static byte[] readBody(final byte[] data) throws IOException{
		PacketHeader header = parseHeader(data);
		// ByteArrayInputStream caps the end at the array length, so passing data.length with
		// offset 16 reads just the bytes after the header; for example, a 40-byte reply yields a
		// 24-byte body.
		ByteArrayInputStream in = new ByteArrayInputStream(data,16,data.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 512-byte chunks until the stream is exhausted.
		byte[] arrayOfByte = new byte[0x200];
		int i;
		while((i = in.read(arrayOfByte,0,arrayOfByte.length)) != -1) {
			out.write(arrayOfByte,0,i);
		}
		byte[] arrayOfByte1 = out.toByteArray();
		out.close();
		in.close();
		int zip = header.flag;
		return arrayOfByte1;
	}

	/**
	 * 解析服务端返回的数据包的长度，并将主体返回成String类型.
	 * @param data 服务端返回的数据
	 * @return 返回的数据包主体
	 * @throws IOException
	 */
	public static String readResponseString(final byte[] data) throws IOException{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// The first 4 bytes are collected and turned into the body length by ByteUtil.toInt, so
		// data must hold at least 4 bytes.
		for(int k = 0; k < 4; k++){
			byteArrayOutputStream.write(data[k]);
		}
		for(int k = 0; k < 4; k++){
			NsLog.i("PacketUtil", "" + byteArrayOutputStream.toByteArray()[k]);
			NsLog.i("PacketUtil", Byte.toString(byteArrayOutputStream.toByteArray()[k]));
		}
		int response_Len;
		response_Len = ByteUtil.toInt(byteArrayOutputStream.toByteArray());
		NsLog.i("PacketUtil", "response_Len#" + response_Len);
		
		byteArrayOutputStream.close();
		// Reads at most response_Len bytes starting at offset 4; for example, a length of 10 in a
		// 20-byte array decodes bytes 4 through 13, and a shorter array stops at its end.
		ByteArrayInputStream in = new ByteArrayInputStream(data,4,response_Len);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] arrayOfByte = new byte[0x200];
		int i;
		while((i = in.read(arrayOfByte,0,arrayOfByte.length)) != -1) {
			out.write(arrayOfByte,0,i);
		}
		byte[] arr = out.toByteArray();
		out.close();
		in.close();
		String s = new String(arr,"UTF-8");
		return s;
	}
}
