// Stand-in for the device-print server: a plain loopback replacement.
package standin;

import java.net.URI;

public class DevicePrintStandIn implements LoopbackProxy.Handler {

    private static DevicePrintStandIn sInstance;

    /** Starts the stand-in once per JVM and routes the device-print hosts to it. */
    public static synchronized DevicePrintStandIn start() throws Exception {
        if (sInstance == null) {
            sInstance = new DevicePrintStandIn();
            for (String host : new String[]{"dp-a.example", "dp-b.example", "dp-c.example"}) {
                LoopbackProxy.start().route(host, sInstance);
            }
        }
        return sInstance;
    }

    @Override
    public LoopbackProxy.Reply handle(String method, URI uri, byte[] body) throws Exception {
        return new LoopbackProxy.Reply(404, new byte[0]);
    }
}
