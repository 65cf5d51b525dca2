/*
 * Stand-in for the two Twitter REST calls the twitter module makes through twitter4j-core 4.0.7
 * (application-only auth): POST oauth2/token and GET 1.1/statuses/user_timeline.json. Served by
 * ShopServer under twitter/, from stubs/server/data/twitter.json; answers use Twitter's JSON forms.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class TwitterApi {

    private final JsonObject data;
    /** consumer key -> bearer token issued for it */
    private final Map<String, String> tokens = new HashMap<>();

    TwitterApi(JsonObject data) {
        this.data = data;
    }

    void handle(HttpExchange ex, ShopServer.Request r, String path) throws IOException {
        if (path.equals("oauth2/token") && r.method.equals("POST")) {
            token(ex, r);
        } else if (path.equals("1.1/statuses/user_timeline.json")) {
            timeline(ex, r);
        } else {
            ShopServer.json(ex, 404, error(34, "Sorry, that page does not exist."));
        }
    }

    /** Basic auth of urlencoded key:secret plus grant_type=client_credentials gives a bearer token. */
    private void token(HttpExchange ex, ShopServer.Request r) throws IOException {
        String key = null;
        String secret = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                key = URLDecoder.decode(pair.substring(0, colon), StandardCharsets.UTF_8);
                secret = URLDecoder.decode(pair.substring(colon + 1), StandardCharsets.UTF_8);
            } catch (RuntimeException ignored) {
                // malformed header: no credentials
            }
        }
        if (!"client_credentials".equals(r.param("grant_type"))) {
            ShopServer.json(ex, 403, error(170, "Missing required parameter: grant_type"));
            return;
        }
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            known |= app.get("consumer_key").getAsString().equals(key)
                    && app.get("consumer_secret").getAsString().equals(secret);
        }
        if (!known) {
            JsonObject err = error(99, "Unable to verify your credentials");
            err.getAsJsonArray("errors").get(0).getAsJsonObject().addProperty("label", "authenticity_token_error");
            ShopServer.json(ex, 403, err);
            return;
        }
        String token;
        synchronized (tokens) {
            token = tokens.computeIfAbsent(key, k -> UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject out = new JsonObject();
        out.addProperty("token_type", "bearer");
        out.addProperty("access_token", token);
        ShopServer.json(ex, 200, out);
    }

    /** Newest first, at most count (default 20) statuses of screen_name, for a valid bearer token. */
    private void timeline(HttpExchange ex, ShopServer.Request r) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean valid;
        synchronized (tokens) {
            valid = auth != null && auth.startsWith("Bearer ")
                    && tokens.containsValue(URLDecoder.decode(auth.substring(7).trim(), StandardCharsets.UTF_8));
        }
        if (!valid) {
            ShopServer.json(ex, 401, error(89, "Invalid or expired token."));
            return;
        }
        JsonObject user = null;
        // This stub finds a user only by screen_name, while Twitter's user_timeline also accepts
        // user_id.
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("screen_name").getAsString().equalsIgnoreCase(r.param("screen_name"))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            ShopServer.json(ex, 404, error(34, "Sorry, that page does not exist."));
            return;
        }
        JsonObject shownUser = user.deepCopy();
        shownUser.remove("statuses");
        shownUser.addProperty("id_str", user.get("id").getAsString());
        shownUser.addProperty("statuses_count", user.getAsJsonArray("statuses").size());
        // Count has no upper limit in this stub, unlike Twitter, which caps one page of
        // user_timeline at 200 statuses.
        int count = r.param("count") == null ? 20 : Integer.parseInt(r.param("count"));
        JsonArray out = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("statuses")) {
            if (out.size() >= count) {
                break;
            }
            JsonObject s = e.getAsJsonObject();
            JsonObject status = new JsonObject();
            status.add("created_at", s.get("created_at"));
            status.add("id", s.get("id"));
            status.addProperty("id_str", s.get("id").getAsString());
            status.addProperty("extended".equals(r.param("tweet_mode")) ? "full_text" : "text",
                    ShopServer.esc(s.get("text").getAsString()));
            // Source, retweet and favorite counts, favorited, retweeted and lang are fixed values
            // in this stub, where Twitter reports each tweet's real client, engagement counts and
            // detected language.
            status.addProperty("source", "web");
            status.addProperty("truncated", false);
            status.add("user", shownUser);
            status.addProperty("retweet_count", 0);
            status.addProperty("favorite_count", 0);
            status.addProperty("favorited", false);
            status.addProperty("retweeted", false);
            status.addProperty("lang", "en");
            out.add(status);
        }
        ShopServer.json(ex, 200, out);
    }

    private static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(e);
        JsonObject out = new JsonObject();
        out.add("errors", list);
        return out;
    }
}
