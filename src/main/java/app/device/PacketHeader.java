package app.device;

/** The 16-byte header of a binary packet: type, flag (1 when the body is zipped), length, code. */
public class PacketHeader {
    public int type;
    public int flag;
    public int length;
    public int code;

    public PacketHeader() {
    }

    public PacketHeader(int type, int flag, int length, int code) {
        this.type = type;
        this.flag = flag;
        this.length = length;
        this.code = code;
    }
}
