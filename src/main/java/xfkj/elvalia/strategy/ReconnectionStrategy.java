/*
 * Keeps one static reconnect-attempt counter shared by all callers and turns it into the delay
 * before the next reconnect attempt.
 */
package xfkj.elvalia.strategy;

public class ReconnectionStrategy {
    private static int DURATION_FAST_CONNECT = 30000 ;
    private static int DURATION_LOW_CONNECT = 60000 ;
    private static int MAX_CONNECT_COUNT = 5;
    private static int mConnectionCount = 0;

    public static void countConnection(){
       mConnectionCount +=1;
    }



    public  static int getConnectDuration(){
        // With 0 to 4 counted attempts the delay is 30000 ms; at 5 or more it is 60000 ms until
        // resetCountConnection zeroes the counter.
        if (mConnectionCount<MAX_CONNECT_COUNT){
            return  DURATION_FAST_CONNECT;
        }
        return DURATION_LOW_CONNECT;
    }


    public static void resetCountConnection(){
        mConnectionCount = 0;
    }
}
