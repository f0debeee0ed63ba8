/*
 * Reports a message status for a uuid on its own thread by sending a request built for code 4011,
 * then caches the status locally when it is "1".
 */
package app.device;

import android.content.Context;
import android.os.Handler;

public class StatusReportThread extends Thread
{
    private String status;
    private String uuid;
    private Context context;

    public StatusReportThread( Context context, String uuid, String status )
    {
        this.context = context;
        this.uuid = uuid;
        this.status = status;
    }

    @Override
    public void run()
    {
        // A null context ends the thread without sending anything.
        if ( this.context == null )
        {
            return;
        }
        RequestProcessor processor = new RequestProcessor( this.context );
        ContentBundle request = RequestBuilder3.createRequest( this.context, 4011 );
        request.values.put( "Uuid", this.uuid );
        request.values.put( "MessageStatus", this.status );
        processor.execute( 4011, request, ( Handler ) null );
        // Only status "1" updates the cached app status; other values are reported but not cached.
        if ( this.status.equals( "1" ) )
        {
            MamCache.updateAppStatus( this.context, this.uuid, this.status );
        }
    }
}
