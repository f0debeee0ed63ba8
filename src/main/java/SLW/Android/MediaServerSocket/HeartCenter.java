/*
 * Estimates heartbeat round-trip time: put records send timestamps, and recv pairs each receive
 * with the oldest pending send in FIFO order. The last three differences are kept, and av returns
 * their integer mean, or -1 if none exist. For example, sends at 100 and 200 followed by a receive
 * at 150 store 50.
 */
package SLW.Android.MediaServerSocket;

import java.util.concurrent.ConcurrentLinkedQueue;

public class HeartCenter {
    private static final int SIZE = 3;
    private static ConcurrentLinkedQueue<Long> sendHeartTimequeue = new ConcurrentLinkedQueue<>();
    private static ConcurrentLinkedQueue<Long> recvHeartTimequeue = new ConcurrentLinkedQueue<>();

    public static synchronized long av(){
        if(recvHeartTimequeue.size() > 0){
            long sum = 0;
            for(Long item : recvHeartTimequeue){
                sum = sum + item;
            }
            return sum / recvHeartTimequeue.size();
        }
        return -1;
    }

    public static synchronized void put(long time){
        sendHeartTimequeue.add(time);
    }

    /**
     * A receive with no pending send is ignored. A fourth stored sample evicts the oldest, keeping
     * SIZE samples.
     */
    static synchronized void recv(long time){
        if(sendHeartTimequeue.size() <= 0){
            return;
        }
        long sendtime = sendHeartTimequeue.poll();
        recvHeartTimequeue.add(time - sendtime);
        if(recvHeartTimequeue.size() > SIZE){
            recvHeartTimequeue.poll();
        }
    }
}
