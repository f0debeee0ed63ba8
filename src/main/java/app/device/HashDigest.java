package app.device;

/**
 * 哈希算法 SM3数字摘要算法 message digest
 * 特点：
 * 分组长度512位，摘要长度256位
 * 迭代压缩结构，按字节处理
 * 对明文填充
 * 每一轮由一个带输入带的压缩函数构成（每轮结构很相似）
 */
public class HashDigest {
	// IV(初始向量) = 7380166f 4914b2b9 172442d7 da8a0600 a96f30bc 163138aa e38dee4d b0fb0e4e
	public static final byte[] initialVector = {
			(byte) 0x73,(byte) 0x80, 0x16, 0x6f,
			0x49, 0x14, (byte) 0xb2, (byte) 0xb9,
			0x17, 0x24, 0x42, (byte) 0xd7,
			(byte) 0xda, (byte) 0x8a, 0x06, 0x00, 
			(byte) 0xa9, 0x6f, 0x30, (byte) 0xbc,
			0x16, 0x31, 0x38, (byte) 0xaa,
			(byte) 0xe3, (byte) 0x8d, (byte) 0xee, 0x4d,
			(byte) 0xb0, (byte) 0xfb, 0x0e, 0x4e};

	// 常量Tj：j属于[0,15]为79cc4519，j属于[16,63]为7a879d8a
	private static int[] roundConstants = new int[64];
	static {
		// Rounds 0 to 15 and 16 to 63 use different constants. boolFunctionFF and boolFunctionGG
		// switch at the same boundary.
		for (int j=0; j<16; j++) {
			roundConstants[j] = 0x79cc4519;
		}
		for (int j=16; j<64; j++) {
			roundConstants[j] = 0x7a879d8a;
		}
	}
	
	/** 
	 * 填充过程
	 * @param msg
	 * @param msgLength 消息之前已处理的512位分组数
	 * @return
	 */
	public static byte[] padMessage(byte[] msg, int msgLength) {
		// 填充位数
		int paddingBits = calculatePaddingBitsLength(msg.length*8);
		// 填充字节
		byte[] padding = new byte[paddingBits/8];
		// Padding is always at least one byte (exactly one when msg is 55 bytes), so index 0
		// exists. The 0x80 byte is the single 1 bit followed by zeros.
		padding[0] = (byte)(1<<7); // 最高位为1的字节
		// 信息+填充位+信息长度
		long msgBits = msg.length * 8 + msgLength * 512;
		// The bit length also counts earlier 512-bit blocks, so a last partial block is padded
		// with the total length. For example, 10 bytes after 2 blocks gives 80 + 1024 = 1104.
		// Output length is always a multiple of 64 bytes: 3 bytes gives 3 + 53 + 8 = 64.
		byte[] result = new byte[msg.length + padding.length+8];
		
		System.arraycopy(msg, 0, result, 0, msg.length); // 将源数组中下标0到msg.length-1的元素复制到目标数组result中下标为0-(msg.length-1)的位置
		System.arraycopy(padding, 0, result, msg.length, padding.length);
		
		// 64位的消息长度
		byte[] bits = ByteEncoder2.longToBytes(msgBits);
		// This is reversed the same way intToBytes reverses ByteEncoder2 output, so the length and
		// the digest words share one byte order.
		bits = reverseBytes(bits);
		System.arraycopy(bits, 0, result, msg.length + padding.length, bits.length);
		
		return result;
	}
	
	/**
	 * 迫位:k = (447-l)%512
	 * 长度l+1+k+64 是512的倍数
	 * @param l
	 * @return
	 */
	private static int calculatePaddingBitsLength(int l) {

		// Returns k+1 bits, the 1 bit plus k zeros. For example, 24 bits gives 448-25 = 423, so it
		// returns 424. 448 bits gives 960-449 = 511, so it returns 512 and the padding takes a
		// whole extra block.
		int p = 448-((l+1)%512);
 
		// 当(L+1)%512<=448时，则上式得出正确的K；
		// 当(L+1)%512>448时，由于是负数，所以改用960计算
 
		if (p < 0) {
			p = 960 - ((l+1) % 512);
		}
		return (p+1);
	}
	
	/**
	 * V is the 32-byte chaining value and block is one 64-byte padded block. The result is the
	 * next 32-byte chaining value.
	 */
	public static byte[] compressBlocks(byte[] V, byte[] block) {
		int[] intBlock = bytesToWords(block);
		int[] intV = bytesToWords(V);
		int[] res = compress(intBlock, intV);
		
		byte[] b = wordsToBytes(res);
		
		return b;
	}

	private static byte[] wordsToBytes(int[] intBlock) {
		int length = intBlock.length;
		byte[] res = new byte[4*length];
		
		for (int i=0; i<intBlock.length; i++) {
			byte[] integer = intToBytes(intBlock[i]);
			System.arraycopy(integer, 0, res, i*4, integer.length);
		}
		
		return res;
	}

	/**
	 * 将一个32比特字(整型变量)转为长度为4的byte[]字节数组
	 * @param integer
	 * @return
	 */
	private static byte[] intToBytes(int integer) {
		byte[] b = ByteEncoder2.intToBytes(integer);
		return reverseBytes(b);
	}

	/**
	 * 压缩函数
	 * @param intBlock
	 * @param v
	 * @return
	 */
	private static int[] compress(int[] intBlock, int[] v) {
		/*
		 * 8个32比特寄存器A-H 存储中间变量
		 * SS1:消息分组M的一部分与上轮迭代的结果Vi再进行逻辑运算生成的中间变量
		 * SS2:由SS1，Vi变换所得的中间变量
		 * TT1:消息分组M的最后部分SS1，Vi SS2变换生成的结果
		 * W[j]：
		 * W'[j]:
		 * Tj
		 * FFj(x,y,z)
		 * GGj(x,y,z)
		 */
		int A = v[0];
		int B = v[1];
		int C = v[2];
		int D = v[3];
		int E = v[4];
		int F = v[5];
		int G = v[6];
		int H = v[7];
		
		// 扩展生成W0,W1...Wj和W0',W1'...Wj' j=16,17...67
		int[][] Ws = expandMessage(intBlock);
		int[] W = Ws[0]; // W0,W1,...,W67
		int[] WW = Ws[1]; // W0',W1',...,W63'
		
		// 进行64轮SM3迭代压缩,产生唯一的压缩结果
		for (int j=0; j<64; j++) {
			// SS1=((A<<<12)+E+(Tj<<<j))<<<7;
			int SS1 = rotateLeft((rotateLeft(A, 12)+E+(rotateLeft(roundConstants[j], j))), 7);
			// SS2=SS1^(A<<<12);
			int SS2 = SS1^(rotateLeft(A, 12));
			// TT1=FFj(A,B,C)+D+SS2+W'j;
			int TT1 = boolFunctionFF(A, B, C, j)+D+SS2+WW[j];
			// TT2=GGj(E,F,G)+H+SS1+Wj;
			int TT2 = boolFunctionGG(E, F, G, j)+H+SS1+W[j];
			// D=C;
			D = C;
			// C=B<<<9;
			C = rotateLeft(B, 9);
			// B=A;
			B = A;
			// A=TT1;
			A = TT1;
			// H=G;
			H = G;
			// G=F<<<19;
			G = rotateLeft(F, 19);
			// F=E;
			F = E;
			// E=P0(TT2);
			E = permuteP0(TT2);
		}
		
		// 压缩轮次结束后，计算ABCDEFGH和IV的异或结果，并作为输出
		// 上轮迭代的结果为下一次迭代的输入，赋给IV，整个过程分为消息扩展和压缩函数扩展，循环进行
		int[] ret = new int[8];
		ret[0] = v[0]^A;
		ret[1] = v[1]^B;
		ret[2] = v[2]^C;
		ret[3] = v[3]^D;
		ret[4] = v[4]^E;
		ret[5] = v[5]^F;
		ret[6] = v[6]^G;
		ret[7] = v[7]^H;
		
		return ret;
	}

	/**
	 * 消息扩展 
	 * @param intBlock
	 * @return
	 */
	private static int[][] expandMessage(int[] intBlock) {
		/*
		 * Wj=P1(Wj-16^Wj-9^(Wj-3<<<15))^(Wj-13<<<7)^Wj-6
		 * P1(x)=x^(x<<<15)^(x<<<23)
		 * WW[j]=Wj^Wj+4
		 */
		int[] W = new int[68];
		// W'j reads W[j+4], so 64 entries use all 68 W words.
		int[] WW = new int[68-4];
		// 为w赋初值 前16个
		for (int i=0; i<intBlock.length; i++) {
			// Expects 16 words. A shorter block leaves zeros that then feed the expansion.
			W[i] = intBlock[i];
		}
		
		// 根据求W0-W15的数据 + 迭代生成W16 ... W67
		for (int j=16; j<W.length; j++) {
			W[j] = permuteP1(W[j-16]^W[j-9]^rotateLeft(W[j-3], 15))^rotateLeft(W[j-13],7)^W[j-6];
		}
		// 根据W0-W67求得W'0-W'63
		for (int j=0; j<WW.length; j++) {
			WW[j] = W[j]^W[j+4];
		}
		
		int[][] ret = {W, WW};
		
		return ret;
	}

	/**
	 * 将长度为4的byte[]字节数组(一个字＝4字节)转换为一个32比特字(整型变量)
	 * @param b
	 * @return
	 */
	private static int bytesToWord(byte[] b) {
		byte[] r_b = reverseBytes(b);
		return ByteEncoder2.bytesToInt(r_b);
	}

	/**
	 * 将byte[]字节数组(长度为64)转换为整型变量int[](逐比特按从左到右)，每个int为一个字(=4个字节=32位)，则长度为16
	 * 字变换函数：(r0,r1,...,r7) = F(s)　其中s=(w0,w1,...,w15)
	 * 将长度为64的字节数组进行大端序变换
	 * 循环将长度为64byte的b中全部字节变换成int，没4byte为一个整型变量已知Java是大端序
	 * 故只需从左到右依次将4字节(1个字)转换成整型数int即可(Java中是大端序)
	 * @param block
	 * @return
	 */
	private static int[] bytesToWords(byte[] block) {
		int[] re = new int[block.length/4];
		byte[] b = new byte[4];
		for (int i=0; i<block.length; i+=4) {
			System.arraycopy(block, i, b, 0, 4);
			re[i/4] = bytesToWord(b);
		}
		return re;
	}

	/**
	 * 字节数组重排(保证正确输出前要用此函数调整byte[]字节顺序)
	 * @param src
	 * @return
	 */
	private static byte[] reverseBytes(byte[] src) {
		byte[] re = new byte[src.length];
		
		for (int i=0; i<re.length; i++) {
			re[i] = src[re.length-i-1];
		}
		
		return re;
	}

	/**
	 * 逻辑功能函数
	 * @param j
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private static int boolFunctionFF(int x, int y, int z, int j) {
		if (j>=0 && j<=15) {
			// j属于[0,15]
			return parity3(x, y, z);
		} else {
			// j属于[16,63]
			return majority(x, y, z);
		}
	}
	
	/**
	 * 逻辑功能函数
	 * @param j
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private static int boolFunctionGG(int x, int y, int z, int j) {
		if (j>=0 && j<=15) {
			// j属于[0,15]
			return parity3(x, y, z);
		} else {
			// j属于[16,63]
			return choose(x, y, z);
		}
	}
	
	private static int parity3(int x, int y, int z) {
		return x^y^z;
	}
	
	private static int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}
	
	/**
	 * x&y + (~x)&z
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	private static int choose(int x, int y, int z) {
		return (~x)&z | (y&x);
	}
	
	/**
	 *  置换函数 P0 P1
	 * @param x
	 * @return
	 */
	private static int permuteP0(int x) {
		shiftRotateLeft(x, 9);
		int y = rotateLeft(x, 9);
		shiftRotateLeft(x, 17);
		return x^y^rotateLeft(x, 17);
	}
	
	private static int permuteP1(int x) {
		return x^rotateLeft(x, 15)^rotateLeft(x, 23);
	}

	/**
	 * 基于移位运算的循环左移(算术右移会保留符号位)
	 * @param x
	 * @param i
	 * @return
	 */
	private static int shiftRotateLeft(int x, int i) {
		return x >> (32 - i) | x << i;
	}

	/**
	 * 循环左移rotate left操作函数 (x循环左移i bit)
	 * @param x 无符号的待移位数值
	 * @param i 每轮对应的移位数值
	 * @return n-left(x,i)
	 */
	private static int rotateLeft(int x, int i) {
		// Reducing mod 32 matters because round constants are rotated by j up to 63; j=40 rotates
		// by 8. Whole bytes are rotated first, then the remaining bits: i=12 gives a=1 byte and
		// b=4 bits.
		i %= 32; // 先求余以提出不必要的移位
		byte[] re = intToBytes(x);
		int a = i/8; // 按字节进行循环移位
		int b = i%8; // a+b为最终需要移位的step
		
		byte[] afterReBytes = null;
		// 先循环左移a个字节 再循环左移b个比特 (以消除对小端序、大端序的调整，统一进行处理)
		if (a > 0) {
			// 循环左移a个字节
			afterReBytes = rotateBytes(re, a);
		} else {
			afterReBytes = re;
		}
		
		if (b > 0) {
			// 将afterReBytes左移b bit
			afterReBytes = shiftBitsLeft(afterReBytes, b);
		}
		
		// 字节数组转为整型变量
		int res = bytesToWord(afterReBytes);
		return res;
	}

	/**
	 * 字节数组循环左移(指定的非负字节个数)
	 * @param b
	 * @param n
	 * @return
	 */
	private static byte[] rotateBytes(byte[] b, int n) {
		// n must lie in 0..b.length, otherwise arraycopy throws.
		byte[] re = new byte[b.length];
		System.arraycopy(b, n, re, 0, b.length-n);
		System.arraycopy(b, 0, re, b.length-n, n);
		return re;
	}
	
	/**
	 * 将字节数组按指定的非负整型值循环左移到新的字节数组返回
	 * 高位+0 ==> 低位
	 * @param a
	 * @param n
	 * @return
	 */
	private static byte[] shiftBitsLeft(byte[] a, int n) {
		byte[] re = new byte[a.length];

		for (int i=0; i<re.length; i++) {
			byte hi = (byte)((a[i]&0xff) << n);
			// n is 1 to 7 here, so 8-n stays in range. The carry comes from the next byte and
			// wraps from the last byte to the first.
			byte lo = (byte)((a[(i+1)%a.length]&0xff) >> (8-n));
			
			// 循环左移，将当前字节左移后的高位与下一个字节移出的高位进行或运算，实现循环左移
			re[i] = (byte)(hi | lo);
		}
		
		return re;
	}
}
