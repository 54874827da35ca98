// Stand-in for the login/mobile gateway (mgw.htm), a sign-in service: a plain loopback replacement.
package standin;

import java.net.URI;

public class GatewayStandIn implements LoopbackProxy.Handler {

    private static GatewayStandIn sInstance;

    /** Starts the stand-in once per JVM and routes the gateway hosts to it. */
    public static synchronized GatewayStandIn start() throws Exception {
        if (sInstance == null) {
            sInstance = new GatewayStandIn();
            for (String host : new String[]{"mobile-gateway.example", "gateway-a.example", "gateway-b.example",
                    "gateway-c.example", "gateway-d.example", "gateway-e.example"}) {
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
