/*
 * Contract for sending a Request and getting its Response later as a Future.
 */
package com.ali.user.mobile.net.transport;

import java.util.concurrent.Future;

public interface Transport {

    Future<Response> execute(Request request);

}
