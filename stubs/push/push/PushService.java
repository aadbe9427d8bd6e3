/*
 * Stand-in for the push service (a host these machines lack): it hands out one token per install,
 * kept in the app's private preferences, and a new one when asked to refresh. No network.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class PushService {
    public static synchronized String getToken(Context context, boolean refresh) throws IOException {
        SharedPreferences store = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null || refresh) {
            token = "push-" + UUID.randomUUID();
            if (!store.edit().putString("token", token).commit()) throw new IOException("token not kept");
        }
        return token;
    }
}
