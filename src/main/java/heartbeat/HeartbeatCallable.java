/*
 * Runs heartbeat work for a controller on its executor, in one of two modes. Mode 0 reads the
 * stored heartbeats, flushes the store and returns them as a gzip-compressed, base64-encoded JSON
 * string. Any other mode records a heartbeat stamped with the current time and the combined user
 * agent. Both modes lock the controller, so reading and flushing never overlap with adding.
 */
package heartbeat;

import agent.AgentRegistry;
import agent.UserAgent;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatCallable implements Callable {
    public final int mode;
    public final HeartbeatController controller;

    public HeartbeatCallable(HeartbeatController controllerInstance, int modeInstance) {
        mode = modeInstance;
        controller = controllerInstance;
    }

    private Object buildHeartbeatJson() throws IOException, JSONException {
        // This lock is the same one the recording mode holds, so the snapshot taken here and the
        // flush that follows cannot be interleaved with an add.
        synchronized (controller) {
            HeartbeatStore store = (HeartbeatStore) controller.heartbeatStore.get();
            ArrayList currentHeartbeats = store.getHeartbeats();
            // flush is called only after the heartbeats have been copied into the local list,
            // still inside the lock.
            store.flush();
            JSONArray heartbeatArray = new JSONArray();
            for (int i = 0; i < currentHeartbeats.size(); i++) {
                HeartbeatRecord record = (HeartbeatRecord) currentHeartbeats.get(i);
                JSONObject entry = new JSONObject();
                entry.put("agent", (Object) record.agent);
                // Each record becomes an object holding its agent string and its dates as a JSON
                // array.
                entry.put("dates", (Object) new JSONArray(record.dates));
                heartbeatArray.put(entry);
            }
            JSONObject container = new JSONObject();
            container.put("heartbeats", heartbeatArray);
            // The payload has the form {"heartbeats":[...],"version":"2"}.
            container.put("version", (Object) "2");
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
            // Flags 11 are URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), so the output is a single
            // unpadded line that is safe in URLs. The chain is JSON bytes to gzip to base64 to the
            // byte buffer.
            Base64OutputStream encoder = new Base64OutputStream(bodyStream, 11);
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(encoder);
                try {
                    gzipStream.write(String.valueOf(container).getBytes(Charset.forName("UTF-8")));
                    // The streams must be closed innermost first: gzip writes its trailer on
                    // close, and the encoder then writes its last base64 block. Reading the buffer
                    // before both closes would return truncated output.
                    gzipStream.close();
                    encoder.close();
                    return bodyStream.toString(Charset.forName("UTF-8").name());
                } catch (Throwable th) {
                    try {
                        gzipStream.close();
                    } catch (Throwable th2) {
                        // If closing also fails, that error is attached to the original error as
                        // suppressed, so the original cause is not lost.
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                try {
                    encoder.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
        }
    }

    @Override
    public Object call() throws IOException, JSONException {
        // Mode 0 returns the encoded string; any other mode records a heartbeat and returns null.
        switch (mode) {
            case 0:
                return buildHeartbeatJson();
            default:
                synchronized (controller) {
                    HeartbeatStore store = (HeartbeatStore) controller.heartbeatStore.get();
                    long nowMillis = System.currentTimeMillis();
                    UserAgent agentParts = (UserAgent) controller.userAgentProvider.get();
                    AgentRegistry streamInfo = agentParts.registry;
                    // With no registry entries the agent is just the base agent. Otherwise the
                    // base agent and the joined entries are separated by one space, for example
                    // "base/1" plus entries gives "base/1 " followed by the joined text.
                    String comboAgent = streamInfo.getEntries().isEmpty() ? agentParts.baseAgent : agentParts.baseAgent + ' ' + UserAgent.join(streamInfo.getEntries());
                    store.addHeartbeat(nowMillis, comboAgent);
                }
                return null;
        }
    }
}
