// Stands in for the VIP paths of the app's API server (the ones VipVerifier calls); part of the local ApiServer.
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * {@code /vip/token} gives the token that VipVerifier makes the host's user id, which names the
 * plan-list path {@code /vip/plans}; {@code /receipt/check} answers unpaid (error 26) and echoes the
 * request's nonce. No one has paid here.
 */
class VipRoutes {

    static void add(ApiServer server) {
        server.route("/vip/token", request -> ApiServer.data("vip_token.json"));
        server.route("/vip/plans", request -> ApiServer.data("vip_plans.json"));
        server.route("/receipt/check", request -> {
            JsonObject answer = new JsonParser().parse(ApiServer.data("vip_receipt_unpaid.json")).getAsJsonObject();
            answer.addProperty("nonce", requestJson(request).get("nonce").getAsString());
            return answer.toString();
        });
    }

    /** The JSON of a posted body, which HttpClient sends followed by its hex signature. */
    private static JsonObject requestJson(ApiServer.Request request) {
        String body = request.body.substring(0, request.body.lastIndexOf('}') + 1);
        return new JsonParser().parse(body).getAsJsonObject();
    }
}
