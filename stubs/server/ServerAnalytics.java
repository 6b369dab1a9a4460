// Stands for the SDK's server: the analytics upload endpoint.
package server;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.ralnono.lbs.protobuf.analytics.request.ProtoAnalyticsMessage.PBAnalyticsAbstractEvent;
import com.ralnono.lbs.protobuf.analytics.request.ProtoAnalyticsMessage.PBReqAnalyticsMessage;

import java.util.ArrayList;
import java.util.List;

/** Receives the body of an analytics upload and gives the answer's body. */
public class ServerAnalytics {

    private static final List<PBAnalyticsAbstractEvent> received = new ArrayList<PBAnalyticsAbstractEvent>();

    /** Decodes the PBReqAnalyticsMessage and keeps its events; an incomplete message is refused (400). */
    static byte[] upload(byte[] body) throws Exception {
        PBReqAnalyticsMessage message = PBReqAnalyticsMessage.newBuilder()
                .mergeFrom(CodedInputStream.newInstance(body), ExtensionRegistryLite.getEmptyRegistry()).buildChecked();
        synchronized (received) {
            for (int i = 0; i < message.getEventsCount(); i++) {
                received.add(message.getEvents(i));
            }
        }
        System.out.println("Local server: " + message.getEventsCount() + " analytics events received");
        return new byte[0];
    }

    /** The events received so far, oldest first. */
    public static List<PBAnalyticsAbstractEvent> received() {
        synchronized (received) {
            return new ArrayList<PBAnalyticsAbstractEvent>(received);
        }
    }
}
